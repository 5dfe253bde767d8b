/*
 * Inflates item layouts for list adapters from a parent ViewGroup.
 */
package app.ui.adapter.base.list.util

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

fun ViewGroup.getItemView(@LayoutRes layoutResId: Int):View{
    val inflater=LayoutInflater.from(context)
    // With attachToRoot false, this group only supplies LayoutParams, so the caller must add the
    // view.
    return inflater.inflate(layoutResId,this,false)

}
