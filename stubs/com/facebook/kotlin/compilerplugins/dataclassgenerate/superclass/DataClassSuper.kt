// Stand-in for the vendor compiler plugin's base class for data classes; it adds nothing.
package com.facebook.kotlin.compilerplugins.dataclassgenerate.superclass

public abstract class DataClassSuper
