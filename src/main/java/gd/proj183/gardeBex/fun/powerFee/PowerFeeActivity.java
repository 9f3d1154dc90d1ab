/*
 * Lets the user choose a business type, a city, an account number and a date range, then sends a
 * payment-info query through WaitActivity and passes the parsed reply on to PowerFeeInfoActivity.
 * onCreate builds the view and starts beginDate and endDate at today's date. The two date buttons
 * open a picker through YearFeeLogic, and onDateSet writes the picked date back to the side that
 * whichDate recorded. The query click stores its inputs in fields, and onActivityResult later adds
 * those fields to the reply map, so they must still hold the inputs of the query whose reply
 * arrives.
 */
package gd.proj183.gardeBex.fun.powerFee;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;

import com.gardeBex.frame.util.DIYDebug;
import com.gardeBex.frame.view.CustomToast;

import gd.proj183.R;
import gd.proj183.gardeBex.common.activity.CommonActivity;
import gd.proj183.gardeBex.common.db.dictionary.DataDictionaryUtil;
import gd.proj183.gardeBex.common.util.WaitActivity;
import gd.proj183.gardeBex.fun.yearFee.YearFeeLogic;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 电费查询Activity
 */
public class PowerFeeActivity extends CommonActivity implements
        View.OnClickListener, DatePickerDialog.OnDateSetListener {
    private PowerFeeLogic powerFeeLogic;
    private YearFeeLogic yearFeeLogic;

    /**
     * Filled on each query click and read again in onActivityResult, where they are added to the
     * reply map for the next screens.
     */
    private String mBusinessType, cityCode, mNumber, city;

    // 记录所选的日期按钮及起止日期
    private int whichDate;
    /**
     * Compact dates (year, month, day with no separators) that are sent in the query; the buttons
     * show the same date with dashes.
     */
    private String beginDate, endDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        powerFeeLogic = new PowerFeeLogic();
        yearFeeLogic = new YearFeeLogic();

        commonView = new PowerFeeView(this, R.layout.activity_powerfee);
        setContentView(commonView);
        commonView.setListener(this);

        // 设置初始化时间
        beginDate = Calendar.getInstance().get(Calendar.YEAR)
                + yearFeeLogic.dateForm(Calendar.getInstance().get(
                        Calendar.MONTH) + 1)
                + yearFeeLogic.dateForm(Calendar.getInstance().get(
                        Calendar.DAY_OF_MONTH));
        // Both ends start at today, so a query sent without using either picker passes the same
        // date as begin and end.
        endDate = beginDate;
        ((PowerFeeView) commonView).getBeginDateButton().setText(
                Calendar.getInstance().get(Calendar.YEAR)
                        + "-"
                        + yearFeeLogic.dateForm(Calendar.getInstance().get(
                                Calendar.MONTH) + 1)
                        + "-"
                        + yearFeeLogic.dateForm(Calendar.getInstance().get(
                                Calendar.DAY_OF_MONTH)));
        ((PowerFeeView) commonView).getEndDateButton().setText(
                Calendar.getInstance().get(Calendar.YEAR)
                        + "-"
                        + yearFeeLogic.dateForm(Calendar.getInstance().get(
                                Calendar.MONTH) + 1)
                        + "-"
                        + yearFeeLogic.dateForm(Calendar.getInstance().get(
                                Calendar.DAY_OF_MONTH)));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.buttonpowergeginDay:
            // Records which button opened the picker; onDateSet uses it to decide whether the
            // begin or the end date is updated.
            whichDate = R.id.buttonpowergeginDay;
            // A picker opens only when the shared static YearFeeLogic.dialog is absent or not
            // showing, so a tap while a picker is already open does nothing.
            if (YearFeeLogic.dialog != null) {
                if (!YearFeeLogic.dialog.isShowing()) {
                    yearFeeLogic.setDate(this, this, null, true);
                }
            } else {
                yearFeeLogic.setDate(this, this, null, true);
            }
            break;
        case R.id.buttonpowerendDay:
            whichDate = R.id.buttonpowerendDay;
            if (YearFeeLogic.dialog != null) {
                if (!YearFeeLogic.dialog.isShowing()) {
                    yearFeeLogic.setDate(this, this, null, true);
                }
            } else {
                yearFeeLogic.setDate(this, this, null, true);
            }
            break;
        case R.id.buttonQueryPowerFee:

            // The spinner position is used as an index into this list, so the spinner must be
            // filled from the same list in the same order.
            List<String> typesList = powerFeeLogic.getPowerTypes(this);
            int index = ((PowerFeeView) commonView).getPowerfeeSpinner()
                    .getSelectedItemPosition();
            String type = typesList.get(index);
            // Turns the chosen type name into its service code through the PAYFEE_BUSINESS
            // dictionary; that code is sent in the request and later passed on as serviceCode.
            mBusinessType = DataDictionaryUtil.queryServiceInfoFromName(
                    "PAYFEE_BUSINESS", type);

            List<String> cityNames = powerFeeLogic.getPowerCities(this);

            // City name and code are both kept: the code goes into the request, and the name is
            // shown later in the fee summary.
            city = cityNames.get(((PowerFeeView) commonView)
                    .getChooseCitySpinner().getSelectedItemPosition());
            cityCode = powerFeeLogic.getcityCode("GDCTCODE", city);

            mNumber = ((PowerFeeView) commonView).getPowerFeeNumberEditText()
                    .getText().toString();
            // Only an exactly empty string is rejected; the toast is shown and break skips sending
            // the request.
            if (mNumber.equals("")) {
                CustomToast.showToast(this,
                        getResources().getString(R.string.powerfe_numEmp));
                break;
            }
            String requestMessage = powerFeeLogic.queryPaymentInfo(
                    mBusinessType, cityCode, mNumber, beginDate, endDate);
            Intent iWait = new Intent();
            iWait.putExtra("keyRequestMessage", requestMessage);
            iWait.setClass(this, WaitActivity.class);
            // Request code 1 is the only code that onActivityResult handles.
            startActivityForResult(iWait, 1);
            break;

        default:
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            switch (resultCode) {
            case RESULT_OK:
                Map<String, Object> infoMap;
                // On RESULT_OK the reply text is read from the keyReturnedStr extra, so data is
                // expected to be non-null here.
                String returnedStr = data.getExtras().getString(
                        "keyReturnedStr");
                System.out.println("==powerfee==" + returnedStr);
                try {
                    // If the reply cannot be parsed, the JSONException branch shows a toast and
                    // the app stays on this screen.
                    infoMap = powerFeeLogic.getPaymentInfo(returnedStr);

                    // PowerFeeInfoActivity reads D44_70_ELEC_AREA as the order's keyYWKBJ,
                    // forwards serviceCode, and passes city and number to the summary row.
                    infoMap.put("D44_70_ELEC_AREA", cityCode);
                    infoMap.put("city", city);
                    infoMap.put("serviceCode", mBusinessType);
                    infoMap.put("number", mNumber);
                    DIYDebug.out("==powerfeeMaps==" + infoMap);

                    // The enriched map goes to PowerFeeInfoActivity, which reads it back from its
                    // intentTag extra.
                    setIntentClass(PowerFeeInfoActivity.class, infoMap);
                } catch (JSONException e) {
                    e.printStackTrace();
                    CustomToast.showToast(this, "返回数据解析失败");
                }
                break;
            // A cancelled wait leaves the form as it was, so the user can query again.
            case RESULT_CANCELED:
                break;
            }
        }
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear,
            int dayOfMonth) {
        // DatePicker months count from 0, so adding 1 gives 1 to 12, the same as onCreate does
        // with Calendar.MONTH.
        int month = monthOfYear + 1;
        // While whichDate is still 0, before either button has been tapped, no case matches and
        // neither date changes.
        switch (whichDate) {
        case R.id.buttonpowergeginDay:
            if (commonView != null) {
                ((PowerFeeView) commonView).getBeginDateButton().setText(
                        year + "-" + yearFeeLogic.dateForm(month) + "-"
                                + yearFeeLogic.dateForm(dayOfMonth));
            }
            if (yearFeeLogic != null) {
                // Button text uses dashes but the stored date does not, the same two formats that
                // onCreate sets.
                beginDate = year + yearFeeLogic.dateForm(month)
                        + yearFeeLogic.dateForm(dayOfMonth);
            }

            break;
        case R.id.buttonpowerendDay:
            ((PowerFeeView) commonView).getEndDateButton().setText(
                    year + "-" + yearFeeLogic.dateForm(month) + "-"
                            + yearFeeLogic.dateForm(dayOfMonth));
            // Updates only the end date; the code does not check that the end date is on or after
            // the begin date.
            endDate = year + yearFeeLogic.dateForm(month)
                    + yearFeeLogic.dateForm(dayOfMonth);
            break;
        }
    }
}
