package com.ralmeren.core.network.dto

/** A feedback list row: the list sends each thread in full. */
typealias FeedbackSummaryDto = FeedbackThreadDto
