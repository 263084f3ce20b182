// Stand-in for the DAT SDK's factory of session capabilities.
package com.meta.wearable.dat.core.session

interface CapabilityFactory<C, T> {
  fun create(session: DeviceSession, config: C): T
}
