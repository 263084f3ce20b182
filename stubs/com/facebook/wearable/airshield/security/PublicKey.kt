// Stand-in for the vendor public key type (airshield); it only holds the key's bytes.
package com.facebook.wearable.airshield.security

public class PublicKey(public val encoded: ByteArray)
