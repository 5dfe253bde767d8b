/*
 * Serializable value holder for one titled record that pairs a personal and a unit amount in each
 * of six categories: pension, treatment, unemployment, injury, fertility and provident fund. The
 * constructor copies its fourteen arguments into public fields, and each getter returns one field
 * unchanged. All amounts are kept as strings with no parsing or checks. The fields are public and
 * non-final, so code may change them after construction, and the getters then return the new
 * values.
 */
package app.view.ui.model.item;

import java.io.Serializable;

public class InsuranceItem implements Serializable {
    /**
     * The identifier is the only numeric field; every other field is a string.
     */
    public int id;
    public String title;
    /**
     * From here on, fields come in personal/unit pairs, with the personal value of each category
     * declared first.
     */
    public String personalPension;
    public String unitPension;
    public String personalTreatment;
    public String unitTreatment;
    public String personalUnemployment;
    public String unitUnemployment;
    public String personalInjury;
    public String unitInjury;
    public String personalFertility;
    public String unitFertility;
    public String personalProvidentFund;
    public String unitProvidentFund;

    /**
     * Arguments must follow the field order, personal before unit in each category. Because all
     * twelve amounts are strings, swapping two of them still compiles but stores each value in the
     * other's field.
     */
    public InsuranceItem(final int id, final String title, final String personalPension, final String unitPension, final String personalTreatment,
                         final String unitTreatment, final String personalUnemployment, final String unitUnemployment, final String personalInjury,
                         final String unitInjury, final String personalFertility, final String unitFertility, final String personalProvidentFund,
                         final String unitProvidentFund) {

        this.id = id;
        this.title = title;
        this.personalPension = personalPension;
        this.unitPension = unitPension;
        this.personalTreatment = personalTreatment;
        this.unitTreatment = unitTreatment;
        this.personalUnemployment = personalUnemployment;
        this.unitUnemployment = unitUnemployment;
        this.personalInjury = personalInjury;
        this.unitInjury = unitInjury;
        this.personalFertility = personalFertility;
        this.unitFertility = unitFertility;
        this.personalProvidentFund = personalProvidentFund;
        this.unitProvidentFund = unitProvidentFund;

    }


    /**
     * Getters do no conversion, so a null passed to the constructor is returned as null.
     */
    public String getPersonalInjury() {
        return personalInjury;
    }


    public String getPersonalUnemployment() {
        return personalUnemployment;
    }

    public String getUnitProvidentFund() {
        return unitProvidentFund;
    }

    public String getUnitPension() {
        return unitPension;
    }

    public String getUnitTreatment() {
        return unitTreatment;
    }


    public int getId() {
        return id;
    }


    public String getPersonalTreatment() {
        return personalTreatment;
    }


    public String getTitle() {
        return title;
    }


    public String getPersonalFertility() {
        return personalFertility;
    }

    public String getUnitUnemployment() {
        return unitUnemployment;
    }


    public String getPersonalProvidentFund() {
        return personalProvidentFund;
    }


    public String getUnitFertility() {
        return unitFertility;
    }


    public String getPersonalPension() {
        return personalPension;
    }


    /**
     * Completes the set of fourteen getters, one for each constructor argument, though they are
     * not declared in field order.
     */
    public String getUnitInjury() {
        return unitInjury;
    }


}
