/*
 * Shows a list of strings where each row's entry in filterForRow sets its role: a negative value
 * marks a section header, any other value a selectable filter row. Headers are disabled and drawn
 * small, bold and teal. Filter rows are white, larger and indented further.
 */
package nl.pelbedor.irl

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

internal class FilterAdapter(
    private val activity: MainActivity,
    items: List<String>,
    private val filterForRow: List<Int>,
) : ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, items) {
    /**
     * filterForRow is indexed by list position, so it must hold an entry for every item. Header
     * rows return false here and cannot be clicked.
     */
    override fun isEnabled(position: Int): Boolean = filterForRow[position] >= 0

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = super.getView(position, convertView, parent) as TextView
        val header = filterForRow[position] < 0
        view.setTextColor(if (header) Color.rgb(45, 205, 160) else Color.WHITE)
        view.textSize = if (header) 12f else 16f
        view.setTypeface(null, if (header) android.graphics.Typeface.BOLD else android.graphics.Typeface.NORMAL)
        view.setPadding(activity.dp(if (header) 18 else 28), activity.dp(if (header) 14 else 8), activity.dp(18), activity.dp(if (header) 6 else 8))
        return view
    }
}
