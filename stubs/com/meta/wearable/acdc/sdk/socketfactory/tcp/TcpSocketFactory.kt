// Stand-in for the ACDC SDK TCP socket factory of one link (vendor transport): holds what it is given, opens nothing.
package com.meta.wearable.acdc.sdk.socketfactory.tcp

import com.facebook.wearable.connectivity.iolinks.api.TransportType
import com.meta.wearable.acdc.sdk.api.LinkState
import com.meta.wearable.acdc.sdk.api.internal.ISocketFactory
import java.net.InetAddress
import kotlinx.coroutines.flow.MutableStateFlow

class TcpSocketFactory(
    private val deviceTag: String,
    private val state: LinkState,
    private val transport: TransportType,
    private val iv: ByteArray?,
    private val socketFactory: ISocketFactory,
    private val addressPortFlow: MutableStateFlow<Pair<InetAddress, Int>>,
    private val shouldRetryConnection: Boolean,
)
