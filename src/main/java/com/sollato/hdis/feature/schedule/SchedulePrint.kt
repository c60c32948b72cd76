/*
 * Hands a patient roster to the Android print service, which then calls the adapter's layout and
 * write callbacks to render it as a PDF.
 */
package com.sollato.hdis.feature.schedule

import android.content.Context
import android.print.PrintManager

import com.sollato.hdis.domain.schedule.model.ScheduledPatient

/**
 * 把排班总表以 PDF 走系统打印服务打印。
 * PrintManager 取不到时静默跳过。
 */
fun printScheduleRoster(
    context: Context,
    jobName: String,
    patients: List<ScheduledPatient>,
) {
    val pm = context.getSystemService(Context.PRINT_SERVICE) as? PrintManager ?: return
    pm.print(jobName, ScheduleRosterPrintAdapter(context, jobName, patients), null)
}
