/*
 * Builds the categories tab in onCreateView. For every category in CategoryUtils.CATEGORY_LIST it
 * inflates a group holding the category name and a grid of that category's tag names; a tap on a
 * tag opens TagsNewsListActivity with the tag's id and name. The views are bound right after
 * inflation and unbound in onDestroyView.
 */
package cn.galnenia.faster.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import cn.galnenia.faster.R;
import cn.galnenia.faster.model.CategoryModel;
import cn.galnenia.faster.model.TagsModel;
import cn.galnenia.faster.ui.activity.TagsNewsListActivity;
import cn.galnenia.faster.ui.adaptger.CategoryAdapter;
import cn.galnenia.faster.ui.widget.NoScrollGridView;
import cn.galnenia.faster.utils.CategoryUtils;

/**
 * Categories tab: each category with the grid of its tags; a tag opens its news.
 */
public class CategoryFragment extends BaseFragment {

    @Bind(R.id.ll_category)
    LinearLayout mLlCategory;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category, container, false);
        ButterKnife.bind(this, view);
        // The loop variable is final so the click listener can still read the category when a tap
        // comes.
        for (final CategoryModel category : CategoryUtils.CATEGORY_LIST) {
            // Inflated with the container as parent so it gets the right layout params, but not
            // attached; addView below attaches it once it is filled.
            View group = inflater.inflate(R.layout.adapter_category_group, mLlCategory, false);
            ((TextView) group.findViewById(R.id.tv_title)).setText(category.getName());
            NoScrollGridView gridView = (NoScrollGridView) group.findViewById(R.id.gv_tags);
            gridView.setAdapter(new CategoryAdapter(getContext(),
                    CategoryUtils.getTagsText(CategoryUtils.getTags(category.getId()))));
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Maps the grid position back to a tag through the category id, which relies
                    // on the grid listing the tags in the order CategoryUtils gives them.
                    TagsModel tagsModel = CategoryUtils.getTagsModel(category.getId(), position);
                    TagsNewsListActivity.openActvity(getContext(), tagsModel.getId(), tagsModel.getName());
                }
            });
            mLlCategory.addView(group);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views together with the view hierarchy, since the fragment can
        // outlive its view.
        ButterKnife.unbind(this);
    }
}
