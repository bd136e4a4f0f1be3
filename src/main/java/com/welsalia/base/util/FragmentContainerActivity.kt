package com.welsalia.base.util

import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity

/**
 * Runs a fragment page as a screen of its own (see [IntentStarter.startFragment]): the fragment named by
 * [EXTRA_FRAGMENT] fills the window and gets the Intent's extras as its arguments.
 */
class FragmentContainerActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this).apply { id = CONTAINER_ID }
        setContentView(container)
        // On recreation the fragment manager restores the fragment itself; adding it again would
        // show two.
        if (savedInstanceState == null) {
            val name = intent.getStringExtra(EXTRA_FRAGMENT)
                ?: throw IllegalArgumentException("no fragment named in the Intent")
            val fragment = supportFragmentManager.fragmentFactory.instantiate(classLoader, name)
            // A copy, so the Intent keeps its extras. The class name is taken out, and the
            // arguments are never null.
            fragment.arguments = intent.extras?.let { Bundle(it) }?.apply { remove(EXTRA_FRAGMENT) } ?: Bundle()
            supportFragmentManager.beginTransaction().replace(CONTAINER_ID, fragment, name).commitNow()
        }
    }

    companion object {
        const val EXTRA_FRAGMENT = "com.welsalia.base.util.fragment"
        /**
         * A fixed id, so a restored fragment finds the same container after recreation.
         */
        private const val CONTAINER_ID = 0x00f0c0de
    }
}
