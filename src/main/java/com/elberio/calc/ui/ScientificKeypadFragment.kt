package com.elberio.calc.ui

import android.os.Handler
import android.view.View
import android.widget.TextView
import app.audio.Calculator
import app.audio.ext.KeySoundPlayer
import com.elberio.nmmmj.wwdee.BaseFragment
import com.tj.calendar.auspicious.R

class ScientificKeypadFragment(val presenter: Calculator, val handler: Handler) :
    BaseFragment(), View.OnClickListener {
    override fun initViews() {
        requireView().findViewById<TextView>(R.id.calc_btn_sin).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.calc_btn_cos).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.calc_btn_tan).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.calc_btn_cot).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.calc_btn_capital).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.calc_btn_lg).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.calc_btn_power).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.calc_btn_prescribe).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.calc_btn_brackets_left).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.calc_btn_brackets_right).setOnClickListener(this)
    }

    override fun loadData() {
    }

    override fun getLayoutId(): Int {
        return R.layout.calc_scientific_keypad
    }

    override fun onClick(v: View?) {
        if (v!!.id != R.id.calc_btn_capital) {
            //如果点的不是大写。
            handler.removeMessages(ScienceCalcFragment.repeatWhat)
            ScienceCalcFragment.allowInput = true
        }

        when (v.id) {
            R.id.calc_btn_sin -> {
                KeySoundPlayer.play(100000)
                presenter.handleInput("sin")
            }
            R.id.calc_btn_cos -> {
                KeySoundPlayer.play(100000)
                presenter.handleInput("cos")
            }
            R.id.calc_btn_tan -> {
                KeySoundPlayer.play(100000)
                presenter.handleInput("tan")
            }
            R.id.calc_btn_cot -> {
                KeySoundPlayer.play(100000)
                presenter.handleInput("cot")
            }
            R.id.calc_btn_brackets_left -> {
                KeySoundPlayer.play(300000)
                presenter.handleInput("(")
            }
            R.id.calc_btn_brackets_right -> {
                KeySoundPlayer.play(300000)
                presenter.handleInput(")")
            }
            R.id.calc_btn_capital -> {
                presenter.handleInput("大写")
            }
            R.id.calc_btn_lg -> {
                KeySoundPlayer.play(100000)
                presenter.handleInput("lg")
            }
            R.id.calc_btn_power -> {
                KeySoundPlayer.play(100000)
                presenter.handleInput("^")
            }
            R.id.calc_btn_prescribe -> {
                KeySoundPlayer.play(100000)
                presenter.handleInput("√")
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
