// Stand-in for the vendor performance logger (QPL); no caller logs through it here.
package com.meta.wearable.qpl3p

public interface IQPLLogger
