/*
 * Shows the home screen's fixed list of categories and opens the matching screen when one is
 * tapped. onCreateView builds the list, hands it to the adapter and registers this fragment as the
 * click listener. onCategoryClick maps the tapped position back to a Category and picks the target
 * activity from its type string.
 */
package com.zenlelia.neighbourhood.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlelia.neighbourhood.Activities.HotspotsActivity;
import com.zenlelia.neighbourhood.Activities.PlacesActivity;
import com.zenlelia.neighbourhood.Activities.ReviewsActivity;
import com.zenlelia.neighbourhood.Adapters.CategoriesAdapter;
import com.zenlelia.neighbourhood.Models.Category;
import com.zenlelia.neighbourhood.R;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment implements CategoriesAdapter.OnItemClickListener {

    private RecyclerView categoriesRecyclerView;
    private RecyclerView.LayoutManager categoriesLayoutManager;
    private CategoriesAdapter categoriesAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        categoriesRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_categories);
        categoriesLayoutManager = new LinearLayoutManager(getActivity());
        categoriesAdapter = new CategoriesAdapter(getActivity(), getCategories());
        categoriesRecyclerView.setLayoutManager(categoriesLayoutManager);
        categoriesRecyclerView.setAdapter(categoriesAdapter);
        // Registering this fragment is what lets taps on list rows reach onCategoryClick with the
        // tapped position.
        categoriesAdapter.setOnItemClickListener(this);
        return view;
    }

    /**
     * Builds the list in display order. The first string is the label shown to the user, and the
     * second is the type that onCategoryClick compares against "wifi" and "message".
     */
    private List<Category> getCategories() {
        List<Category> categories = new ArrayList<>();
        categories.add(new Category("Nearby Messages", "message"));
        categories.add(new Category("Nearby Wifi", "wifi"));
        categories.add(new Category("Restaurants", "restaurant"));
        categories.add(new Category("Cafe", "cafe"));
        categories.add(new Category("Bakery", "bakery"));
        categories.add(new Category("ATMs", "atm"));
        categories.add(new Category("Banks", "bank"));
        categories.add(new Category("Meal Deliveries", "meal_delivery"));
        categories.add(new Category("Movie Theatres", "movie_theater"));
        categories.add(new Category("Malls", "shopping_mall"));
        categories.add(new Category("Bars", "bar"));
        categories.add(new Category("Gas Stations", "gas_station"));
        categories.add(new Category("Hospitals", "hospital"));
        categories.add(new Category("Parks", "park"));
        categories.add(new Category("Parkings", "parking"));
        return categories;
    }

    @Override
    public void onCategoryClick(View view, int position) {
        Category category = categoriesAdapter.getCategory(position);
        Intent intent = new Intent(getActivity(), PlacesActivity.class);
        // The extra is attached only to this first intent. The wifi and message branches replace
        // it with a new Intent, so only PlacesActivity receives the category.
        intent.putExtra("category",category);
        // Tapping "Nearby Wifi" has type "wifi" and opens HotspotsActivity. Tapping "Cafe" matches
        // neither branch and opens PlacesActivity.
        if (category.getType().equals("wifi")) {
            intent = new Intent(getActivity(), HotspotsActivity.class);
        } else if (category.getType().equals("message")) {
            intent = new Intent(getActivity(), ReviewsActivity.class);
        }
        startActivity(intent);
    }

}
