package app.dsl.config

import app.feedback.update.repository.FeedbackRepository
import com.dramenia.SettingsViewModel
import com.valvimex.feedback.FeedbackViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Koin 依赖：仓库与各页面的 ViewModel
 */
val appModule = module {
    single { FeedbackRepository() }
    viewModel { FeedbackViewModel(get()) }
    viewModel { SettingsViewModel(get()) }
}
