// Stand-in for the ACDC SDK socket factory (vendor transport); only passed along here.
package com.meta.wearable.acdc.sdk.api.internal

interface ISocketFactory
