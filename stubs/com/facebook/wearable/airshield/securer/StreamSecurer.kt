// Stand-in for the vendor stream encryption types (airshield); no crypto here.
package com.facebook.wearable.airshield.securer

public interface Stream

public interface StreamSecurer
