/*
 * Describes a BLE L2CAP link by its tx and rx ids, both null by default, with transportType fixed
 * to BleL2Cap.
 */
package com.facebook.wearable.connectivity.iolinks

import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.DataClassGenerate
import com.facebook.wearable.connectivity.iolinks.api.TransportType
import java.util.UUID

@DataClassGenerate
public data class BleLinkMetadata(
    public override val txId: UUID? = null,
    public override val rxId: UUID? = null,
) : LinkMetadata() {
    override val transportType: TransportType = TransportType.BleL2Cap
}
