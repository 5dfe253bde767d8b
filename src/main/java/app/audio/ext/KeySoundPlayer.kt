/*
 * Plays short sound samples through one shared SoundPool, keyed by digit strings, Chinese numeral
 * characters, string resource ids and a few integer codes. load fills the key-to-sample map, and
 * playSound checks the user's sound setting, loads on first use, then stops the previous stream
 * before starting the new one. All state sits in public fields shared by every caller.
 */
package app.audio.ext

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.SoundPool
import com.tj.calendar.auspicious.R
import app.ui.prefs.UserSettings
import com.talvinia.dddgb.MainApplication
import java.util.HashMap

// 提示音的加载和播放
object KeySoundPlayer {
    var audioManager: AudioManager? = null
    /**
     * Id of the last started stream, kept so the next play can stop it; it is 0 before anything
     * has played.
     */
    var streamId: Int = 0
    var exponents: SoundPool? = null
    /**
     * Maps a key to the sample id from SoundPool.load; keys of different types never match, so "1"
     * and Int 1 differ. Null until load runs, which playSound treats as not loaded.
     */
    var source: MutableMap<Any, Int>? = null

    fun play(key: Any) {
        playSound(key)
    }

    fun load(context: Context) {
        // A new map replaces the old one on every call while the pool is kept, so calling load
        // again loads every sample into the pool once more.
        source = HashMap()
        if (exponents == null) {
            val audioAttributes = AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build()

            exponents = SoundPool.Builder()
                .setMaxStreams(16)
                .setAudioAttributes(audioAttributes)
                .build()
        }
        // Loading is asynchronous; playing a key before its sample is ready makes SoundPool.play
        // return 0 and nothing is heard.
        source!!["0"] = exponents!!.load(context, R.raw.sound_0, 1)
        source!!["1"] = exponents!!.load(context, R.raw.sound_1, 1)
        source!!["2"] = exponents!!.load(context, R.raw.sound_2, 1)
        source!!["3"] = exponents!!.load(context, R.raw.sound_3, 1)
        source!!["4"] = exponents!!.load(context, R.raw.sound_4, 1)
        source!!["5"] = exponents!!.load(context, R.raw.sound_5, 1)
        source!!["6"] = exponents!!.load(context, R.raw.sound_6, 1)
        source!!["7"] = exponents!!.load(context, R.raw.sound_7, 1)
        source!!["8"] = exponents!!.load(context, R.raw.sound_8, 1)
        source!!["9"] = exponents!!.load(context, R.raw.sound_9, 1)
        // The numeral characters reuse the digit recordings but are loaded again, so each gets its
        // own sample id.
        source!!["零"] = exponents!!.load(context, R.raw.sound_0, 1)
        source!!["壹"] = exponents!!.load(context, R.raw.sound_1, 1)
        source!!["贰"] = exponents!!.load(context, R.raw.sound_2, 1)
        source!!["叁"] = exponents!!.load(context, R.raw.sound_3, 1)
        source!!["肆"] = exponents!!.load(context, R.raw.sound_4, 1)
        source!!["伍"] = exponents!!.load(context, R.raw.sound_5, 1)
        source!!["陆"] = exponents!!.load(context, R.raw.sound_6, 1)
        source!!["柒"] = exponents!!.load(context, R.raw.sound_7, 1)
        source!!["捌"] = exponents!!.load(context, R.raw.sound_8, 1)
        source!!["玖"] = exponents!!.load(context, R.raw.sound_9, 1)
        source!!["拾"] = exponents!!.load(MainApplication.application(), R.raw.sound_shi, 1)
        source!!["佰"] = exponents!!.load(MainApplication.application(), R.raw.sound_bai, 1)
        source!!["仟"] = exponents!!.load(MainApplication.application(), R.raw.sound_qian, 1)
        source!!["万"] = exponents!!.load(MainApplication.application(), R.raw.sound_wan, 1)
        source!!["亿"] = exponents!!.load(MainApplication.application(), R.raw.sound_yi, 1)
        source!!["-"] = exponents!!.load(MainApplication.application(), R.raw.sound_fu, 1)
        source!!["."] = exponents!!.load(MainApplication.application(), R.raw.sound_dian, 1)
        // These keys are Int resource ids, so callers pass the R.string value itself, not its
        // text.
        source!![R.string.bz] = exponents!!.load(context, R.raw.sound_bz, 1)
        source!![R.string.cx] = exponents!!.load(context, R.raw.sound_cx, 1)
        source!![R.string.dl] = exponents!!.load(context, R.raw.sound_dl, 1)
        source!![R.string.fd] = exponents!!.load(context, R.raw.sound_fd, 1)
        source!![R.string.mdjf] = exponents!!.load(context, R.raw.sound_mdjf, 1)
        source!![R.string.mfdj] = exponents!!.load(context, R.raw.sound_mfdj, 1)
        source!![R.string.qd] = exponents!!.load(context, R.raw.sound_qd, 1)
        source!![100000] = exponents!!.load(context, R.raw.voice_answer_g, 1)
        source!![200000] = exponents!!.load(context, R.raw.voice_answer_h, 1)
        source!![300000] = exponents!!.load(context, R.raw.voice_answer_c, 1)

    }


    fun playSound(id: Any) {
        // Checked before the lazy load, so nothing is loaded while sound is off.
        if (!UserSettings.getInstance().isSoundEnabled) {
            return
        }
        if (source == null) {
            load(MainApplication.application())
        }
        if (audioManager == null) {
            audioManager = (MainApplication.application().getSystemService(Context.AUDIO_SERVICE) as AudioManager?)
        }

        // Keys with no entry are ignored.
        if (source!![id] != null) {
            // Stopping first keeps playback to one sample at a time, even though the pool allows
            // 16 streams.
            exponents!!.stop(streamId)
            // Full volume on both channels, priority 0, no loop, normal rate.
            streamId = exponents!!.play(source!![id]!!, 1f, 1f, 0, 0, 1f)
        }
    }
}
