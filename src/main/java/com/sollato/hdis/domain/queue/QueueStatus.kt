package com.sollato.hdis.domain.queue

/** 患者当日治疗进度。 */
enum class QueueStatus { Waiting, OnDialysis, Done }
