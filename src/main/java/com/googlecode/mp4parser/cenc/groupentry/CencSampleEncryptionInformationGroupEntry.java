/*
 * Represents a seig sample group entry with an encryption flag, an IV size and a key UUID.
 * Equality and hashing use all three fields, so equal entries can be matched in hash-based
 * collections.
 */
package com.googlecode.mp4parser.cenc.groupentry;

import java.util.UUID;

public class CencSampleEncryptionInformationGroupEntry extends GroupEntry {
    private boolean isEncrypted;
    private byte ivSize;
    private UUID kid;

    @Override
    public String getType() {
        return "seig";
    }

    @Override
    public String toString() {
        return "CencSampleEncryptionInformationGroupEntry{isEncrypted=" + isEncrypted + ", ivSize=" + ivSize + ", kid=" + kid + '}';
    }

    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CencSampleEncryptionInformationGroupEntry that =
                (CencSampleEncryptionInformationGroupEntry) o;

        if (isEncrypted != that.isEncrypted) return false;
        if (ivSize != that.ivSize) return false;
        // Two null kids count as equal, and a null kid against a non-null one counts as different.
        return !(kid != null ? !kid.equals(that.kid) : that.kid != null);

    }

    @Override
    public int hashCode() {
        // The hash is seeded with 7 or 19 depending on the flag, then the other two fields are
        // folded in.
        int result = isEncrypted ? 7 : 19;
        result = 31 * result + (int) ivSize;
        result = 31 * result + (kid != null ? kid.hashCode() : 0);
        return result;
    }
}
