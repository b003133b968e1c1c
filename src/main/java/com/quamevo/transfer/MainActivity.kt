/*
 * Opens on the toolbox fragment, adding it only on a fresh start, because after recreation the
 * fragment manager restores the existing fragment and a second replace would build another.
 */
package com.quamevo.transfer

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.quamevo.transfer.fragments.ToolboxesFragment

/**
 * The launcher: shows the toolbox.
 */
class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, ToolboxesFragment())
                .commit()
        }
    }
}
