// Stand-in for the DAT SDK's performance analytics: the shared QPL logger (a vendor service that logs nothing here).
package com.meta.wearable.dat.core.internal.analytics

import com.meta.wearable.qpl3p.IQPLLogger

object PerformanceAnalytics {
  val qpl: IQPLLogger = object : IQPLLogger {}
}
