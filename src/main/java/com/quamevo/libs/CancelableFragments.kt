package com.quamevo.libs

import androidx.fragment.app.Fragment
import kotlinx.coroutines.Job

/**
 * Cancels the jobs its fragment adds to [mJobs] when the fragment's view is destroyed.
 */
open class CancelableFragments : Fragment() {

    val mJobs = mutableListOf<Job>()

    override fun onDestroyView() {
        mJobs.forEach { it.cancel() }
        // Cleared because the fragment can outlive its view and start new jobs for the next one.
        mJobs.clear()
        super.onDestroyView()
    }
}
