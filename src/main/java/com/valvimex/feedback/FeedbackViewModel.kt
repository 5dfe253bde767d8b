package com.valvimex.feedback

import androidx.lifecycle.MutableLiveData

import com.core.model.FeedbackRequest
import com.core.model.result.Outcome
import com.app.feedback.base.BaseViewModel

import app.data.repository.FeedbackRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FeedbackViewModel (
    private val feedbackRepository: FeedbackRepository
) : BaseViewModel() {

    val feedback = MutableLiveData<String>()
    fun fetchFeedback(bean: FeedbackRequest) = runRequest {
        val data = withContext(Dispatchers.IO){
            feedbackRepository.fetch(bean)
        }
        if (data is Outcome.Success){
            feedback.value = data.data
        }
    }

}
