/*
 * Lets the user create, edit or delete a receipt address and sends the result to the server.
 * onCreate reads the address to edit and the launch type from the intent, parses the cached region
 * tree, then fills the form. The region picker dialog walks province, city and area lists and
 * stores the chosen ids in fields that savaBt and success read later. savaBt validates the form
 * and posts to the add or update path, and the delete button posts to the delete path. Server
 * replies go to success, which closes the screen with result code 1 when the status is 200.
 */
package com.android.baseapp.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.baseapp.JiaHeApp;
import com.android.baseapp.R;
import com.android.baseapp.adapter.AreaAdapter;
import com.android.baseapp.adapter.CityAdapter;
import com.android.baseapp.adapter.ProvinceAdapter;
import com.android.baseapp.config.AppConfig;
import com.android.baseapp.config.AppPreferences;
import com.android.baseapp.data.ReceiptAddressData;
import com.android.baseapp.data.RegionsData;
import com.android.baseapp.data.RegionsData.CitiesData;
import com.android.baseapp.data.RegionsData.CitiesData.AreasData;
import com.android.baseapp.utils.DataTaskListenerImpl;
import com.android.baseapp.utils.DialogUtil;
import com.android.baseapp.utils.Regex;
import com.android.baseapp.utils.ReturnDataInterface;
import com.android.baseapp.utils.ToastUtil;
import com.zalvonix.commons.task.HttpJSONData;
import com.zalvonix.commons.task.HttpRequestTask;
import com.zalvonix.commons.util.JsonUtil;
import com.zalvonix.commons.util.TaskUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShopNewAddressActivity extends BaseActivity implements OnClickListener, ReturnDataInterface {

    /**
     * Sent as the "default" parameter. It starts as "1" to match the checkbox that initViews
     * checks, and the checkbox listener switches it between "1" and "0".
     */
    private String defaultFlag = "1";
    private EditText nameEdit;
    private EditText phoneEdit;
    private EditText detailEdit;
    private TextView regionText;
    private CheckBox defaultCheck;
    private Button deleteButton;
    private Button saveButton;
    private LinearLayout regionLayout;

    /**
     * 地址列表
     */
    public List<RegionsData> regions;
    /**
     * 当前省对应的市列表
     */
    private List<CitiesData> cities;
    /**
     * 当前区域对应的城区列表
     */
    private List<AreasData> areas;
    /**
     * 地址数据对象
     */
    private ReceiptAddressData address;
    /**
     * 启动类型，为1时不显示删除按钮
     */
    private int addressType;

    /**
     * Source of the cached region JSON that onCreate parses into regions.
     */
    private AppPreferences dataCache;

    private View dialogView;
    private Dialog regionDialog;
    private ImageView closeButton;
    private TextView provinceValue, cityValue, areaValue, provinceHint,
            cityHint, areaHint, provinceLabel, cityLabel;
    private ListView provinceList, cityList, areaList;
    private ProvinceAdapter regionAdapter;
    private CityAdapter cityAdapter;
    private AreaAdapter areaAdapter;

    /**
     * Ids and names of the picker's current choice. success copies the three ids into the address
     * it returns after an add, and the area tap joins provinceName and cityName into regionText.
     */
    private String provinceName = "", cityName = "", provinceId = "", cityId = "", areaId = "";
    /**
     * Set when an area is tapped in the picker and cleared when a city is tapped. The area tap is
     * also the only place regionText gets a value for a new address.
     */
    private AreasData area;
    /**
     * The city tapped in the picker. savaBt reads its id only together with area, so a city tap
     * alone never changes the saved city.
     */
    private CitiesData city;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopnewaddress);
        // Defaults to 0 when the extra is absent, which leaves the delete button visible for an
        // edited address.
        addressType = getIntent().getIntExtra("mType", 0);
        dataCache = new AppPreferences(this);

        // Start empty so the lists exist before a picker tap replaces them with a province's or
        // city's own lists.
        cities = new ArrayList<>();
        areas = new ArrayList<>();
        // Views must be bound here, before initToolbar writes the stored address into them.
        initViews();

        address = (ReceiptAddressData) getIntent().getSerializableExtra("ReceiptAddressData");
        if (address == null) {
            setTitle(R.string.new_address);
        } else {
            setTitle(R.string.edit_address);
        }
        // When the cache holds an empty string, regions stays null. addressRegion then ignores
        // taps, and setRegionText writes an empty region for an edited address.
        String cityAreas = dataCache.getCityArea();
        if (!cityAreas.equals("")) {
            regions = JsonUtil.jsonArrayStringToList(cityAreas, RegionsData.class);
        }
        // Runs after regions is parsed because setRegionText looks up the stored ids in it.
        initToolbar();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_save, menu);
        MenuItem menuItem = menu.findItem(R.id.action_save);
        View actionView = menuItem.getActionView();
        // The save menu item's action view holds a single button, which is reused here as the
        // delete button.
        deleteButton = (Button) actionView.findViewById(R.id.button);
        deleteButton.setText("删除");

        // Hidden for a new address, since nothing is stored to delete, and also when launched with
        // mType 1.
        if (address == null) {
            deleteButton.setVisibility(View.GONE);
        } else {
            if (addressType == 1) {
                deleteButton.setVisibility(View.GONE);
            } else {
                deleteButton.setVisibility(View.VISIBLE);
            }
        }

        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                final DialogUtil.RecipeDialog dialog = DialogUtil
                        .createUpdateDialog(ShopNewAddressActivity.this,
                                "警告", "你确定要删除这个地址吗?", "删除", "取消");
                dialog.show();
                dialog.getOkButton().setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        HashMap<String, String> params = new HashMap<>();
                        // Delete uses request tag "2", the same as update, so success simply
                        // finishes with result 1 for both.
                        params.put("addr_id", address.getAddrId());
                        postRequest("Center/Address/delAddress", "2", params);
                    }
                });
                dialog.getOtherButton().setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Builds the POST URL for path and starts an HttpRequestTask with params. The activity is
     * passed in as the ReturnDataInterface together with requestType, which success uses to tell
     * an add ("1") from an update or delete ("2").
     */
    private void postRequest(String path, String requestType, HashMap<String, String> params) {
        String url = JiaHeApp.buildUrl(AppConfig.HttpType.POST, path, null);
        TaskUtil.startTask(this, null,
                new HttpRequestTask().setHttpRequestListener(new DataTaskListenerImpl(this, this, requestType)), url,
                params);
    }

    /**
     * Copies an edited address into the form. Does nothing for a new address, leaving the defaults
     * set by initViews.
     */
    private void initToolbar() {
        if (address != null) {
            nameEdit.setText(address.getRealName());
            phoneEdit.setText(address.getMobile());
            setRegionText(regionText);
            detailEdit.setText(address.getAddress());
            // A stored default of 1 checks the box and makes it unclickable, so the default flag
            // can't be cleared from this screen; any other number unchecks it. A non-numeric value
            // makes Integer.parseInt throw.
            defaultCheck.setChecked(Integer.parseInt(address.getDefault()) == 1);
            if (Integer.parseInt(address.getDefault()) == 1) {
                defaultCheck.setBackgroundResource(R.drawable.my_hook1);
                defaultCheck.setChecked(true);
                defaultCheck.setClickable(false);
            } else {
                defaultCheck.setBackgroundResource(R.drawable.my_hook);
                defaultCheck.setChecked(false);
            }
        }
    }

    private void initViews() {
        regionLayout = (LinearLayout) findViewById(R.id.ac_address_region_layout);
        nameEdit = (EditText) findViewById(R.id.ac_address_name_ed);
        phoneEdit = (EditText) findViewById(R.id.ac_address_phone_ed);
        regionText = (TextView) findViewById(R.id.ac_address_region_tv);
        detailEdit = (EditText) findViewById(R.id.ac_address_detailed_ed);
        defaultCheck = (CheckBox) findViewById(R.id.ac_address_radiobtoon);
        // New addresses start as default, matching defaultFlag's initial "1".
        defaultCheck.setChecked(true);
        defaultCheck.setBackgroundResource(R.drawable.my_hook1);
        saveButton = (Button) findViewById(R.id.ac_address_sava_bt);
        defaultCheck
                .setOnCheckedChangeListener(new OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {

                        // Calling setChecked with the state the box already has does not fire the
                        // listener again, so these calls do not recurse. The background swap is
                        // the only visual sign of the state.
                        if (isChecked) {
                            defaultCheck.setBackgroundResource(R.drawable.my_hook1);
                            defaultCheck.setChecked(true);
                            defaultFlag = "1";
                        } else {
                            defaultCheck.setBackgroundResource(R.drawable.my_hook);
                            defaultCheck.setChecked(false);
                            defaultFlag = "0";
                        }
                    }
                });
    }

    /**
     * Click handler for the region row. Without a parsed region tree there is nothing to pick
     * from, so the tap is ignored.
     */
    public void addressRegion(View v) {
        if (regions != null) {
            showRegionDialog();
        }
    }

    /**
     * 填充地址选择弹出框
     */
    private void showRegionDialog() {
        // A fresh dialog and view set is inflated on every call, so earlier list positions are not
        // kept. The id and name fields do keep their values.
        regionDialog = new Dialog(this,
                R.style.ActionSheetDialogStyle);
        dialogView = LayoutInflater.from(this)
                .inflate(R.layout.addres_dialog_layout, null);
        closeButton = (ImageView) dialogView
                .findViewById(R.id.address_dialog_colse);
        provinceLabel = (TextView) dialogView
                .findViewById(R.id.mAddress_dialog_shengz_title);
        cityLabel = (TextView) dialogView
                .findViewById(R.id.mAddress_dialog_cityz_title);

        provinceHint = (TextView) dialogView
                .findViewById(R.id.mAddress_dialog_shengx_title);
        cityHint = (TextView) dialogView
                .findViewById(R.id.mAddress_dialog_cityx_title);
        areaHint = (TextView) dialogView
                .findViewById(R.id.mAddress_dialog_areax_title);

        provinceValue = (TextView) dialogView
                .findViewById(R.id.mAddress_dialog_sheng_title);
        cityValue = (TextView) dialogView
                .findViewById(R.id.mAddress_dialog_city_title);
        areaValue = (TextView) dialogView
                .findViewById(R.id.mAddress_dialog_area_title);

        provinceList = (ListView) dialogView
                .findViewById(R.id.address_dialog_listview);
        cityList = (ListView) dialogView
                .findViewById(R.id.mAddress_dialog_cities_listview);
        areaList = (ListView) dialogView
                .findViewById(R.id.mAddress_dialog_Areas_listview);

        closeButton.setOnClickListener(this);
        provinceValue.setOnClickListener(this);
        cityValue.setOnClickListener(this);

        // The picker always opens on the province list.
        provinceList.setVisibility(View.VISIBLE);
        areaList.setVisibility(View.GONE);
        cityList.setVisibility(View.GONE);

        regionDialog.setContentView(dialogView);
        Window dialogWindow = regionDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        lp.width = WindowManager.LayoutParams.FILL_PARENT; // 宽度
        // Anchored at the bottom, full width and 70% of the screen height; for example, a 1920 px
        // tall display gives 1344 px.
        lp.height = (int) (d.getHeight() * 0.7); // 高度
        dialogWindow.setAttributes(lp);
        regionDialog.show();

        if (regions != null) {
            showProvincePicker();
            regionAdapter = new ProvinceAdapter(regions, this);
            provinceList.setAdapter(regionAdapter);
            provinceList.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A province tap records its id and name, swaps to that province's city list
                    // and marks the row as selected. The city and area ids keep their old values
                    // until those lists are tapped.
                    provinceId = regions.get(position).getId();
                    provinceName = regions.get(position).getName();
                    showProvince(provinceName);
                    cities = regions.get(position).getCities();
                    provinceList.setVisibility(View.GONE);
                    cityList.setVisibility(View.VISIBLE);
                    cityAdapter = new CityAdapter(cities, ShopNewAddressActivity.this);
                    cityList.setAdapter(cityAdapter);
                    regionAdapter.setSelectedName(provinceName);
                }
            });

            cityList.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    cityId = cities.get(position).getId();
                    cityName = cities.get(position).getName();
                    showCity(cityName);
                    areas = cities.get(position).getAreas();
                    city = cities.get(position);
                    // Clearing area and areaId forces a new area tap before a picked region is
                    // saved. For a new address the cleared regionText stays empty, which blocks
                    // savaBt. For an edited address setRegionText puts the stored region back, and
                    // savaBt then falls back to the stored ids.
                    area = null;
                    areaId = "";
                    regionText.setText("");
                    setRegionText(regionText);
                    areaList.setVisibility(View.VISIBLE);
                    cityList.setVisibility(View.GONE);
                    areaAdapter = new AreaAdapter(areas,
                            ShopNewAddressActivity.this);
                    areaList.setAdapter(areaAdapter);
                    cityAdapter.setSelectedName(cityName);
                }
            });

            areaList.setOnItemClickListener(new OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // Only an area tap completes a selection. It sets area, closes the dialog and
                    // writes "province city area" into regionText; savaBt checks that text, and
                    // area decides which ids it sends.
                    String areaName = areas.get(position).getName();
                    areaId = areas.get(position).getId();
                    showArea(areaName);
                    area = areas.get(position);
                    regionDialog.dismiss();
                    regionText.setText(provinceName + " " + cityName + " " + areaName);
                }
            });
        }
    }

    /**
     * 选择省后初次显示
     *
     * @param proviceName
     */
    private void showProvince(String proviceName) {
        // cityValue becomes visible here, and a tap on that view is how onClick returns to the
        // city list.
        provinceValue.setText(proviceName);
        provinceValue.setTextColor(Color.BLACK);
        provinceHint.setVisibility(View.GONE);
        provinceLabel.setVisibility(View.VISIBLE);

        cityValue.setText("请选择");
        cityValue.setVisibility(View.VISIBLE);
        cityValue.setTextColor(Color.BLACK);
        cityHint.setVisibility(View.GONE);
        cityLabel.setVisibility(View.GONE);

        areaValue.setVisibility(View.GONE);
        areaHint.setVisibility(View.GONE);
    }

    /**
     * 显示选择了市的省市
     *
     * @param cityName
     */
    private void showCity(String cityName) {
        // Unlike showProvince, this leaves provinceValue's text alone, so it still shows the
        // province set by showProvince.
        provinceValue.setTextColor(Color.BLACK);
        provinceHint.setVisibility(View.GONE);
        provinceLabel.setVisibility(View.VISIBLE);

        cityValue.setText(cityName);
        cityValue.setVisibility(View.VISIBLE);
        cityValue.setTextColor(Color.BLACK);
        cityHint.setVisibility(View.GONE);
        cityLabel.setVisibility(View.VISIBLE);

        areaValue.setText("请选择");
        areaValue.setTextColor(Color.BLACK);
        areaValue.setVisibility(View.VISIBLE);
        areaHint.setVisibility(View.GONE);
    }

    /**
     * 显示选择了区的省市区
     *
     * @param areaName
     */
    private void showArea(String areaName) {
        provinceValue.setTextColor(Color.BLACK);
        provinceHint.setVisibility(View.GONE);
        provinceLabel.setVisibility(View.VISIBLE);

        cityValue.setVisibility(View.VISIBLE);
        cityValue.setTextColor(Color.BLACK);
        cityHint.setVisibility(View.GONE);
        cityLabel.setVisibility(View.VISIBLE);

        areaValue.setText(areaName);
        areaValue.setTextColor(Color.BLACK);
        areaValue.setVisibility(View.VISIBLE);
        areaHint.setVisibility(View.GONE);
    }

    /**
     * 显示省选择项
     */
    private void showProvincePicker() {
        // Reset state used when the dialog opens: the province slot prompts in red, and the city
        // and area slots are hidden.
        provinceValue.setText("请选择");
        provinceValue.setTextColor(Color.RED);
        provinceHint.setVisibility(View.VISIBLE);

        cityValue.setVisibility(View.GONE);
        cityHint.setVisibility(View.GONE);
        cityLabel.setVisibility(View.GONE);

        areaValue.setVisibility(View.GONE);
        areaHint.setVisibility(View.GONE);
    }

    /**
     * 显示市列表选择项
     */
    private void showCityPicker() {
        // Red marks the slots still to be chosen while the city list is back on screen. The
        // province stays black because it is already chosen.
        provinceValue.setTextColor(Color.BLACK);
        provinceHint.setVisibility(View.GONE);

        cityValue.setTextColor(Color.RED);
        cityHint.setVisibility(View.VISIBLE);

        areaValue.setTextColor(Color.RED);
        areaHint.setVisibility(View.VISIBLE);
    }

    /**
     * 显示省列表选择项
     */
    private void showProvinceList() {
        // Red marks the slot whose list is showing; here that is the province, so city and area
        // turn black.
        provinceValue.setTextColor(Color.RED);
        provinceHint.setVisibility(View.VISIBLE);

        cityValue.setTextColor(Color.BLACK);
        cityHint.setVisibility(View.GONE);

        areaValue.setTextColor(Color.BLACK);
        areaHint.setVisibility(View.GONE);
    }

    /**
     * 保存地址
     */
    public void savaBt(View v) {
        // Checks run in order (name, phone, phone format, region, detail) and stop at the first
        // failure with a toast. Only a full pass posts.
        if (nameEdit.getText().toString().isEmpty()) {
            Toast.makeText(ShopNewAddressActivity.this, "姓名不能为空", Toast.LENGTH_SHORT).show();
        } else if (phoneEdit.getText().toString().isEmpty()) {
            Toast.makeText(ShopNewAddressActivity.this, "手机号不能为空", Toast.LENGTH_SHORT).show();
        } else {
            // A number rejected by Regex.isMobileNO returns here, before the region and detail
            // checks run.
            if (!Regex.isMobileNO(phoneEdit.getText().toString())) {
                ToastUtil.showToast("请输入正确的手机号");
                return;
            }
            // Within this class, regionText is filled only by an area tap or, for an edited
            // address, by setRegionText. So for a new address, passing this check means area and
            // city are set for the branch below.
            if (regionText.getText().toString().isEmpty()) {
                Toast.makeText(ShopNewAddressActivity.this, "所在地区不能为空", Toast.LENGTH_SHORT).show();
            } else if (detailEdit.getText().toString().isEmpty()) {
                Toast.makeText(ShopNewAddressActivity.this, "详细地址不能为空", Toast.LENGTH_SHORT).show();
            } else {
                HashMap<String, String> params = new HashMap<>();
                params.put("real_name", nameEdit.getText().toString().trim());
                params.put("mobile", phoneEdit.getText().toString().trim());
                // An edited address keeps its stored region unless another one was picked.
                if (area == null) {
                    params.put("city_id", address.getCityId());
                    params.put("area_id", address.getAreaId());
                } else {
                    params.put("city_id", city.getId());
                    params.put("area_id", area.getId());
                }
                params.put("address", detailEdit.getText().toString().trim());
                params.put("default", defaultFlag);
                // With no stored address this is an add with tag "1". Otherwise the stored addr_id
                // is added and the update path is used with tag "2".
                if (address == null) {
                    postRequest("Center/Address/addAddress", "1", params);
                } else {
                    params.put("addr_id", address.getAddrId());
                    postRequest("Center/Address/updateAddress", "2", params);
                }
            }
        }
    }

    /**
     * Rebuilds the stored address's region text by matching its province, city and area ids
     * against regions, appending each matched name plus a space; for example, matches named A, B
     * and C give "A B C ". A city is searched only inside the matched province, and an area only
     * inside the matched city, so an unmatched level stops the names below it. For a new address
     * the view is left untouched.
     */
    private void setRegionText(TextView regionText) {
        String cityAreaName = "";
        if (address != null) {
            if (regions != null) {
                for (int index = 0; index < regions.size(); index++) {
                    if (address.getProvinceId().equals(regions.get(index).getId())) {
                        cityAreaName = regions.get(index).getName() + " ";
                        for (int j = 0; j < regions.get(index).getCities()
                                .size(); j++) {
                            if (address.getCityId().equals(regions.get(index)
                                    .getCities().get(j).getId())) {
                                cityAreaName = cityAreaName
                                        + regions.get(index).getCities()
                                        .get(j).getName() + " ";
                                for (int i = 0; i < regions.get(index)
                                        .getCities().get(j).getAreas()
                                        .size(); i++) {
                                    if (address.getAreaId()
                                            .equals(regions.get(index)
                                                    .getCities().get(j)
                                                    .getAreas().get(i)
                                                    .getId())) {
                                        cityAreaName = cityAreaName
                                                + regions.get(index)
                                                .getCities().get(j)
                                                .getAreas().get(i)
                                                .getName() + " ";
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // When regions is null or no province matches, this writes an empty string, which
            // makes savaBt report a missing region.
            regionText.setText(cityAreaName);
        }
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // Handles the dialog's close icon and its province and city headers. Tapping a header goes
        // back to that level's list without clearing the ids already picked.
        switch (v.getId()) {
            case R.id.address_dialog_colse:
                regionDialog.dismiss();
                break;
            // The city header is only visible after a province tap, so cityList already holds that
            // province's cities here.
            case R.id.mAddress_dialog_city_title:
                cityList.setVisibility(View.VISIBLE);
                areaList.setVisibility(View.GONE);
                provinceList.setVisibility(View.GONE);
                showCityPicker();
                break;
            case R.id.mAddress_dialog_sheng_title:
                cityList.setVisibility(View.GONE);
                areaList.setVisibility(View.GONE);
                provinceList.setVisibility(View.VISIBLE);
                showProvinceList();
                break;
            default:
                break;
        }
    }

    @Override
    public void fail(HttpJSONData data, String requestType) {

    }

    @Override
    public void success(HttpJSONData data, String requestType) {
        // Only status 200 counts as success. Any other status shows the server's ErrorMsg and
        // keeps the screen open.
        if (data.getStatus() == 200) {
            if (requestType.equals("1")) {
                // After an add, the new address is built from the server's AddrId, the form text
                // and the picker ids, then returned to the caller in the "address" extra.
                address = new ReceiptAddressData();
                address.setAddrId(data.getResult().optString("AddrId"));
                address.setRealName(nameEdit.getText().toString());
                address.setAddress(detailEdit.getText().toString());
                address.setMobile(phoneEdit.getText().toString());
                address.setProvinceId(provinceId);
                address.setCityId(cityId);
                address.setAreaId(areaId);
                Intent intent = new Intent();
                intent.putExtra("address", address);
                setResult(1, intent);
            } else {
                // Update and delete both use tag "2" and return result 1 without data.
                setResult(1);
            }
            finish();
        } else {
            ToastUtil.showToast(data.getResult().optString("ErrorMsg"));
        }
    }

}
