/*
 * Supplies a list of integers to an Android AdapterView, each row showing its value padded to at
 * least two digits. Values come from a given array or from an inclusive range. Tapping a row
 * passes its value to click, which does nothing by default so a subclass can override it.
 */
package se.meltenix.americanopadel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

class NumberAdapter extends BaseAdapter {
    Context context;
    LayoutInflater layoutInflater;
    private final Integer[] values;

    public NumberAdapter(Context context, Integer[] values) {
        this.context = context;
        this.values = values;
    }

    /**
     * Both ends are inclusive. For example, from 1 and to 4 give [1, 2, 3, 4]. When to is
     * from - 1 the array is empty.
     */
    public NumberAdapter(Context context, Integer from, Integer to) {
        this.context = context;
        // The length is to + 1 - from; a to below from - 1 makes it negative, and the allocation
        // throws NegativeArraySizeException.
        this.values = new Integer[to + 1 - from];
        for (int i = from; i - from < this.values.length; i++)
            this.values[i - from] = i;
    }

    /**
     * Covers 0 through to, which is to + 1 entries.
     */
    public NumberAdapter(Context context, Integer to) {
        this(context, 0, to);
    }

    @Override
    public int getCount() {
        return values.length;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Holder holder = new Holder();
        View rowView = layoutInflater.inflate(R.layout.number_adapter, null);
        holder.number = rowView.findViewById(R.id.number);
        holder.number.setText(twoDigitString(values[position]));
        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured when the row was built, so the value passed is the
                // one the row shows.
                click(values[position]);
            }
        });
        return rowView;
    }

    /**
     * Null shows "??", values below 10 get a leading zero (7 gives "07"), and larger values print
     * unchanged (12 gives "12").
     */
    private String twoDigitString(Integer number) {
        if (number == null)
            return "??";
        if (number < 10)
            return "0" + number;
        return "" + number;
    }

    protected void click(Integer number) {
    }

    public class Holder
    {
        TextView number;
    }
}
