/*
 * Wraps a context and a message as a no-argument function that shows a long Toast when invoked.
 */
package unnamed

import android.content.Context
import android.widget.Toast

internal class ToastMessage(private val context: Context, private val message: String): () -> Unit  {
    override fun invoke() {
        showToast()
    }

    fun showToast() {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }

}
