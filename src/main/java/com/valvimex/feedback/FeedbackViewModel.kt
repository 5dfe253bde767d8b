/*
 * Sends a feedback request through the repository on the IO dispatcher and publishes the returned
 * string in feedback when the outcome is a success.
 */
package com.valvimex.feedback

import androidx.lifecycle.MutableLiveData

import com.core.model.FeedbackRequest
import com.core.model.result.Outcome
import com.valvimex.vbnhj.nmjhy.BaseViewModel

import app.feedback.update.repository.FeedbackRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FeedbackViewModel (
    private val feedbackRepository: FeedbackRepository
) : BaseViewModel() {

    val feedback = MutableLiveData<String>()
    fun submitFeedback(request: FeedbackRequest) = runRequest {
        val data = withContext(Dispatchers.IO){
            feedbackRepository.feedback(request)
        }
        // Any other outcome leaves feedback holding its previous value.
        if (data is Outcome.Success){
            feedback.value = data.data
        }
    }

}
