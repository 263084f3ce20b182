// Stand-in for the ACDC SDK link securer factory (vendor crypto); only passed along here.
package com.meta.wearable.acdc.sdk.api.internal

interface ILinkSecurerForStreamFactory
