/*
 * Holds a fixed catalog of five product categories and their tags, all built in code.
 * CATEGORY_LIST gives category ids 1 to 5, and getTags builds the tag list for one of those ids.
 * getCategoryName maps a tag id back to a category name using id ranges that must stay in step
 * with those tag lists. getTagsText and getTagsModel both work on what getTags returns.
 */
package cn.galnenia.faster.utils;

import cn.galnenia.faster.model.CategoryModel;
import cn.galnenia.faster.model.TagsModel;

import java.util.ArrayList;
import java.util.List;

public class CategoryUtils {
    /**
     * Public and mutable, and filled once by the static block; its ids are the same ones getTags
     * switches on.
     */
    public static List<CategoryModel> CATEGORY_LIST = new ArrayList<>();

    static {
        CATEGORY_LIST.add(new CategoryModel(1, "智能厨房"));
        CATEGORY_LIST.add(new CategoryModel(2, "智能客厅"));
        CATEGORY_LIST.add(new CategoryModel(3, "智能卧室"));
        CATEGORY_LIST.add(new CategoryModel(4, "智能书房"));
        CATEGORY_LIST.add(new CategoryModel(5, "智能空间"));
    }

    /**
     * Ranges: below 14 is 智能厨房, 14 to 21 is 智能客厅, 28 to 32 is 智能书房, and 33 and up is 智能空间.
     * Everything else, including 22 to 27 and 37, is 智能卧室. For example, 37 fails the >=28 test
     * because of the != 37 check and lands in the last branch.
     */
    public static String getCategoryName(int tagsId) {
        String categoryName;
        if(tagsId < 14) {
            categoryName = "智能厨房";
        } else if(tagsId < 22) {
            categoryName = "智能客厅";
        } else if((tagsId >= 28) && tagsId != 37) {
            if(tagsId < 33) {
                categoryName = "智能书房";
            } else {
                categoryName = "智能空间";
            }
        } else {
            categoryName = "智能卧室";
        }
        return categoryName;
    }

    /**
     * Builds a new list on every call; an id outside 1 to 5 yields an empty list, not null.
     */
    public static List<TagsModel> getTags(int categoryId) {
        List<TagsModel> tags = new ArrayList<>();
        switch (categoryId) {
            case 1:
                tags.add(new TagsModel(1, "电饭煲", 1));
                tags.add(new TagsModel(2, "电磁炉", 1));
                tags.add(new TagsModel(3, "电压力锅", 1));
                tags.add(new TagsModel(4, "面包机", 1));
                tags.add(new TagsModel(5, "豆浆机", 1));
                tags.add(new TagsModel(6, "破壁机", 1));
                tags.add(new TagsModel(7, "原汁机", 1));
                tags.add(new TagsModel(8, "烤箱", 1));
                tags.add(new TagsModel(9, "微波炉", 1));
                tags.add(new TagsModel(10, "智能餐桌", 1));
                tags.add(new TagsModel(11, "净水器", 1));
                tags.add(new TagsModel(12, "冰箱", 1));
                tags.add(new TagsModel(13, "抽油烟机", 1));
                break;
            case 2:
                tags.add(new TagsModel(14, "电视", 2));
                tags.add(new TagsModel(15, "家庭影院", 2));
                tags.add(new TagsModel(16, "空调", 2));
                tags.add(new TagsModel(17, "空气净化器", 2));
                tags.add(new TagsModel(18, "安防", 2));
                tags.add(new TagsModel(19, "音响", 2));
                tags.add(new TagsModel(20, "灯光", 2));
                tags.add(new TagsModel(21, "智能沙发", 2));
                break;
            case 3:
                tags.add(new TagsModel(22, "台灯", 3));
                tags.add(new TagsModel(23, "床垫", 3));
                tags.add(new TagsModel(24, "电动窗帘", 3));
                // This bedroom tag uses id 37, which is why getCategoryName sends 37 to 智能卧室.
                tags.add(new TagsModel(37, "闹钟", 3));
                tags.add(new TagsModel(26, "充电器", 3));
                tags.add(new TagsModel(27, "智能插线板", 3));
                break;
            case 4:
                tags.add(new TagsModel(28, "照相机", 4));
                tags.add(new TagsModel(29, "摄像机", 4));
                tags.add(new TagsModel(30, "智能手表", 4));
                tags.add(new TagsModel(31, "智能书桌", 4));
                tags.add(new TagsModel(32, "智能钢琴", 4));
                break;
            case 5:
                tags.add(new TagsModel(33, "洗衣机", 5));
                tags.add(new TagsModel(34, "烘干机", 5));
                tags.add(new TagsModel(35, "扫地机器人", 5));
                tags.add(new TagsModel(36, "智能晾衣架", 5));
                break;
            default:
                break;
        }
        return tags;
    }

    public static List<String> getTagsText(List<TagsModel> tags) {
        List<String> list = new ArrayList<>();
        for(TagsModel tag: tags) {
            list.add(tag.getName());
        }
        return list;
    }

    /**
     * Rebuilds the whole list for a single lookup. A position outside it throws
     * IndexOutOfBoundsException, and so does any position for an unknown category, whose list is
     * empty.
     */
    public static TagsModel getTagsModel(int categoryId, int position) {
        return getTags(categoryId).get(position);
    }
}
