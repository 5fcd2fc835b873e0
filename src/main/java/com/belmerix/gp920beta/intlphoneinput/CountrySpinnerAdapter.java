/*
 * Feeds Country entries to a Spinner and builds the same row for the closed spinner and its
 * drop-down list. Rows are bound through view binding, reusing convertView when the spinner
 * supplies one. Flags are looked up by resource name each time a row is bound.
 */
package com.belmerix.gp920beta.intlphoneinput;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;

import com.belmerix.databinding.ItemCountryBinding;

import java.util.List;
import java.util.Locale;

/**
 * Spinner rows of the country picker: flag, "+dial code" and country name.
 */
public class CountrySpinnerAdapter extends ArrayAdapter<Country> {

    private final LayoutInflater inflater;

    public CountrySpinnerAdapter(@NonNull Context context, @NonNull List<Country> countries) {
        // Resource id 0: the superclass's own inflation is bypassed, since both view methods build
        // rows through bindRow.
        super(context, 0, countries);
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        return bindRow(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
        return bindRow(position, convertView, parent);
    }

    private View bindRow(int position, View convertView, ViewGroup parent) {
        // Binding to a recycled row reuses its child views; when the item is not null, each field
        // is set again below so nothing from the previous country remains.
        ItemCountryBinding binding = convertView == null
                ? ItemCountryBinding.inflate(inflater, parent, false)
                : ItemCountryBinding.bind(convertView);
        Country country = getItem(position);
        if (country != null) {
            int flag = getFlagResource(getContext(), country);
            if (flag != 0) {
                binding.imgItemCountryIntl.setImageResource(flag);
            } else {
                // Clears the image so a recycled row does not keep another country's flag.
                binding.imgItemCountryIntl.setImageDrawable(null);
            }
            // Locale.ENGLISH keeps ASCII digits whatever the device locale; a dial code of 886
            // prints as "+886".
            binding.textItemCountryDialcode.setText(String.format(Locale.ENGLISH, "+%d", country.getDialCode()));
            binding.textItemCountryName.setText(country.getName());
        }
        return binding.getRoot();
    }

    /**
     * Flag drawable "country_&lt;iso2&gt;" (the developer entry, dial code 999, uses "belmerix");
     * 0 when the drawable is not bundled.
     */
    static int getFlagResource(Context context, Country country) {
        String name = country.getDialCode() == 999
                ? "belmerix"
                : "country_" + country.getIso2().toLowerCase(Locale.ENGLISH);
        // getIdentifier resolves the name at run time and returns 0 when this package has no
        // drawable by that name.
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
