package com.quamevo.libs

import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.Job

/**
 * Cancels the jobs its screen adds to [cancelables] when it is destroyed.
 */
open class CancelableActivities : AppCompatActivity() {

    val cancelables = mutableListOf<Job>()

    override fun onDestroy() {
        // Cancelled before super.onDestroy; every job the screen added is cancelled.
        cancelables.forEach { it.cancel() }
        super.onDestroy()
    }
}
