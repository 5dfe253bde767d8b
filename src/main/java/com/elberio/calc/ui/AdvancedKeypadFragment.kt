package com.elberio.calc.ui

import android.os.Handler
import android.view.View
import android.widget.TextView
import app.audio.Calculator
import app.audio.ext.KeySoundPlayer
import com.elberio.nmmmj.wwdee.BaseFragment
import com.tj.calendar.auspicious.R

class AdvancedKeypadFragment(val presenter: Calculator, val handler: Handler) :
    BaseFragment(), View.OnClickListener {
    override fun initViews() {
        requireView().findViewById<TextView>(R.id.calc_btn_sin_1).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.calc_btn_cos_1).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.calc_btn_tan_1).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.calc_btn_cot_1).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.calc_btn_mod).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.calc_btn_X_2).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.calc_btn_X_3).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.calc_btn_prescribe_2).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.calc_btn_prescribe_3).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.calc_btn_ln).setOnClickListener(this)
    }
    override fun loadData() {
    }

    override fun getLayoutId(): Int {
        return R.layout.calc_advanced_keypad
    }

    override fun onClick(v: View?) {
        handler.removeMessages(ScienceCalcFragment.repeatWhat)
        ScienceCalcFragment.allowInput = true
        when (v!!.id) {
            R.id.calc_btn_X_2 -> {
                KeySoundPlayer.play(100000)
                presenter.handleInput("x2")
            }
            R.id.calc_btn_X_3 -> {
                KeySoundPlayer.play(100000)
                presenter.handleInput("x3")
            }
            R.id.calc_btn_cos_1 -> {
                KeySoundPlayer.play(100000)
                presenter.handleInput("cos-1")
            }
            R.id.calc_btn_cot_1 -> {
                KeySoundPlayer.play(100000)
                presenter.handleInput("cot-1")
            }
            R.id.calc_btn_ln -> {
                KeySoundPlayer.play(100000)
                presenter.handleInput("ln")
            }
            R.id.calc_btn_mod -> {
                KeySoundPlayer.play(100000)
                presenter.handleInput("mod")
            }
            R.id.calc_btn_prescribe_2 -> {
                KeySoundPlayer.play(100000)
                presenter.handleInput("2√")
            }
            R.id.calc_btn_prescribe_3 -> {
                KeySoundPlayer.play(100000)
                presenter.handleInput("3√")
            }
            R.id.calc_btn_sin_1 -> {
                KeySoundPlayer.play(100000)
                presenter.handleInput("sin-1")
            }
            R.id.calc_btn_tan_1 -> {
                KeySoundPlayer.play(100000)
                presenter.handleInput("tan-1")
            }


        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
