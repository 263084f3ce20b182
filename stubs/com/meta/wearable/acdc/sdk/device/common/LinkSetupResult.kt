// Stand-in for the ACDC SDK result of setting up one link: the socket it opened, if any.
package com.meta.wearable.acdc.sdk.device.common

import java.net.Socket

data class LinkSetupResult(val socket: Socket?)
