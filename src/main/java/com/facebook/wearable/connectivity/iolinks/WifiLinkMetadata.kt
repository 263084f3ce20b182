/*
 * Value record for a Wi-Fi link: data class equality covers wifiType, ipAddress, txId and rxId,
 * while transportType is always WifiTcpIp and is left out of equals.
 */
package com.facebook.wearable.connectivity.iolinks

import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.DataClassGenerate
import com.facebook.wearable.connectivity.iolinks.api.TransportType
import com.facebook.wearable.connectivity.wifi.api.WifiType
import java.util.UUID

@DataClassGenerate
data class WifiLinkMetadata(
    val wifiType: WifiType,
    val ipAddress: String? = null,
    override val txId: UUID? = null,
    override val rxId: UUID? = null
) : LinkMetadata() {
  override val transportType: TransportType
    get() = TransportType.WifiTcpIp
}
