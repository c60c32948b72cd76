package com.sollato.hdis.feature.schedule

/** 排班主页两种视图：今日班表与一周视图。 */
enum class ScheduleView { Today, Week }
