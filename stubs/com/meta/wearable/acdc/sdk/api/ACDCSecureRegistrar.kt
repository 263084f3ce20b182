// Stand-in for the ACDC SDK secure registrar (vendor crypto); only passed along here.
package com.meta.wearable.acdc.sdk.api

interface ACDCSecureRegistrar
