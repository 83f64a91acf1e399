/*
 * Immutable value naming the segment in play: content, pre-roll, post-roll or a numbered mid-roll.
 * Instances come from the static factories, compare by kind and number, and render as short labels
 * such as "mid-roll-2".
 */
package com.drabelix.smartexoplayer.ads;

public class CurrentAdType {
    public static final int KIND_CONTENT = 0;
    public static final int KIND_PREROLL = 1;
    public static final int KIND_MIDROLL = 2;
    public static final int KIND_POSTROLL = 3;
    private final int kind;
    /**
     * Mid-roll ordinal; the factories set 0 for every other kind.
     */
    private final int number;

    public CurrentAdType(int kind, int number) {
        this.kind = kind;
        this.number = number;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        // Requires an exact class match, so a subclass instance never equals a CurrentAdType even
        // when its fields match.
        if (obj == null || !obj.getClass().equals(CurrentAdType.class))
            return false;
        CurrentAdType casted = (CurrentAdType)obj;
        return this.kind == casted.kind && this.number == casted.number;
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case KIND_CONTENT:
                return "content";
            case KIND_PREROLL:
                return "pre-roll";
            case KIND_MIDROLL:
                return "mid-roll-" + this.number;
            case KIND_POSTROLL:
                return "post-roll";
        }
        // The constructor does not check kind, so any value outside the four constants falls
        // through to the mid-roll label.
        return "mid-roll-" + this.number;
    }

    public static CurrentAdType content() {
        return new CurrentAdType(KIND_CONTENT, 0);
    }

    public static CurrentAdType midRoll(int number) {
        return new CurrentAdType(KIND_MIDROLL, number);
    }

    public static CurrentAdType postRoll() {
        return new CurrentAdType(KIND_POSTROLL, 0);
    }

    public static CurrentAdType preRoll() {
        return new CurrentAdType(KIND_PREROLL, 0);
    }

    public int getNumber() {
        return this.number;
    }

    @Override
    public int hashCode() {
        // Packs kind above bit 16 and number below it; for example, midRoll(3) hashes to 2<<16|3 =
        // 131075. Equal values always produce equal hashes because both use the same two fields.
        return kind << 16 | number;
    }

    public boolean isContent() {
        return this.kind == KIND_CONTENT;
    }

    public boolean isMidRoll() {
        return this.kind == KIND_MIDROLL;
    }

    public boolean isPostRoll() {
        return this.kind == KIND_POSTROLL;
    }

    public boolean isPreRoll() {
        return this.kind == KIND_PREROLL;
    }
}
