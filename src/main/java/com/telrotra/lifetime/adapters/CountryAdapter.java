/*
 * Turns the backend's country list into picker rows. setCountries wraps each country in a
 * CountryItem and redraws the list. Each bound row shows a flag looked up by code, a localized
 * name and a background colour, and it passes a tap to the listener. The saved country code comes
 * in through the constructor and can't change afterwards, so a new choice is shown only by a new
 * adapter.
 */
package com.telrotra.lifetime.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.anchorfree.partner.api.data.e;
import com.telrotra.lifetime.R;
import com.telrotra.lifetime.dialog.CountryItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The rows of the country picker: flag and name; the saved choice and the locked rows stand out.
 */
public class CountryAdapter extends RecyclerView.Adapter<CountryAdapter.ViewHolder> {
    /**
     * These are light green for the saved country and light grey for a country with no server.
     */
    private static final int SELECTED_COLOR = Color.rgb(0xC8, 0xE6, 0xC9), LOCKED_COLOR = Color.rgb(0xE0, 0xE0, 0xE0);
    private final OnItemClickListener listener;
    private final Context context;
    private final String selectedCountry;
    private final List<CountryItem> items = new ArrayList<>();

    public CountryAdapter(OnItemClickListener listener, Context context, String selectedCountry) {
        this.listener = listener;
        this.context = context;
        this.selectedCountry = selectedCountry;
    }

    /**
     * Replaces all rows rather than appending, so calling it twice with the same list doesn't
     * duplicate them.
     */
    public void setCountries(List<e> countries) {
        items.clear();
        for (e country : countries) {
            items.add(new CountryItem(country));
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.country_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final CountryItem item = items.get(position);
        String code = item.getCountry().a();
        // The drawable name is the lowercased code, so "US" looks up drawable/us. getIdentifier
        // gives 0 when no such drawable exists.
        holder.flag.setImageResource(context.getResources().getIdentifier("drawable/" + code.toLowerCase(), null, context.getPackageName()));
        // This is the country's name in the device's default locale; "DE" gives "Germany" under
        // English.
        holder.name.setText(new Locale("", code).getDisplayCountry());
        // The saved choice is checked first, so a saved country keeps the selection colour even if
        // it is locked. The transparent case clears a colour left on a recycled row.
        holder.itemView.setBackgroundColor(code.equals(selectedCountry) ? SELECTED_COLOR : item.isLocked() ? LOCKED_COLOR : Color.TRANSPARENT);
        // Locked items are passed on too, so the listener decides whether a tap counts.
        holder.itemView.setOnClickListener(view -> listener.onItemClick(item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnItemClickListener {
        void onItemClick(CountryItem item);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView flag;
        final TextView name;

        ViewHolder(View view) {
            super(view);
            flag = view.findViewById(R.id.country_flag);
            name = view.findViewById(R.id.country_name);
        }
    }
}
