// Stand-in for the ACDC SDK store; only passed along here.
package com.meta.wearable.acdc.sdk.store

interface ACDCStore
