/*
 * Holds four card identifiers (company, MDES config, external account and processor) as a plain
 * CardEntity value with field-by-field equality. The fields are set only through the four-argument
 * constructor, and the no-argument one leaves all four null.
 */
package com.evvemex.sdk.cordovaEmlSdk.model;

import com.evvemex.sdk.common.entity.CardEntity;

public class CardModel implements CardEntity {
    private String companyId;
    private String mdesConfigId;
    private String externalAccountId;
    private String processor;

    public CardModel() {
    }

    public CardModel(String companyId, String mdesConfigId, String externalAccountId, String processor) {
        this.companyId = companyId;
        this.mdesConfigId = mdesConfigId;
        this.externalAccountId = externalAccountId;
        this.processor = processor;
    }

    @Override
    public String getCompanyId() {
        return companyId;
    }

    @Override
    public String getMDESConfigId() {
        return mdesConfigId;
    }

    @Override
    public String getExternalAccountId() {
        return externalAccountId;
    }

    @Override
    public String getProcessor() {
        // A missing processor reads as "au". equals and hashCode use the raw field, though, so a
        // card built with null and one built with "au" report the same processor yet are not
        // equal.
        return processor == null ? "au" : processor;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass means a subclass instance is never equal to a plain CardModel, even
        // when every field matches.
        if (o == null || getClass() != o.getClass()) return false;

        CardModel cardModel = (CardModel) o;

        if (companyId != null ? !companyId.equals(cardModel.companyId) : cardModel.companyId != null) return false;
        if (mdesConfigId != null ? !mdesConfigId.equals(cardModel.mdesConfigId) : cardModel.mdesConfigId != null)
            return false;
        if (externalAccountId != null ? !externalAccountId.equals(cardModel.externalAccountId) : cardModel.externalAccountId != null)
            return false;
        return processor != null ? processor.equals(cardModel.processor) : cardModel.processor == null;
    }

    @Override
    public int hashCode() {
        // Uses a 31-multiplier hash over the same four fields that equals compares, counting null
        // as 0. With all fields null the result is 0, and equal cards always get equal hashes.
        int result = companyId != null ? companyId.hashCode() : 0;
        result = 31 * result + (mdesConfigId != null ? mdesConfigId.hashCode() : 0);
        result = 31 * result + (externalAccountId != null ? externalAccountId.hashCode() : 0);
        result = 31 * result + (processor != null ? processor.hashCode() : 0);
        return result;
    }
}
