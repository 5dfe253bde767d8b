package app.ui.adapter.base.list.util

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

fun ViewGroup.getItemView(@LayoutRes layoutResId: Int):View{
    val inflaty=LayoutInflater.from(context)
    return inflaty.inflate(layoutResId,this,false)

}
