/*
 * Models a provider list as a chain: requestor holds mvpds, which holds an mvpd list. Each
 * provider's id, display name and logo address is a ValueVisible that pairs a string with a
 * visibility flag. The nested types are non-static inner classes with public fields and no mapping
 * annotations. The toString methods chain down the tree to print the whole structure.
 */
package com.drabelix.sinclairapi.data.response.firebase;

import java.util.ArrayList;

public class MvpdProviderResponse {
    public Requestor requestor;

    public class Mvpd {
        public ValueVisible displayName;
        public ValueVisible id;
        public ValueVisible logoUrl;

        public Mvpd() {
        }

        public String toString() {
            // Each toString dereferences its fields directly. A null id, displayName or logoUrl
            // here, or a null link higher up the chain, makes the call throw NullPointerException.
            return "Mvpd{id=" + this.id.toString() + ", displayName=" + this.displayName.toString() + ", logoUrl=" + this.logoUrl.toString() + '}';
        }
    }

    public class Mvpds {
        public ArrayList<Mvpd> mvpd;

        public Mvpds() {
        }

        public String toString() {
            return "Mvpds{mvpd=" + this.mvpd.toString() + '}';
        }
    }

    public class Requestor {
        public Mvpds mvpds;

        public Requestor() {
        }

        public String toString() {
            return "Requestor{mvpds=" + this.mvpds.toString() + '}';
        }
    }

    public class ValueVisible {
        public String value;
        /**
         * visible defaults to false when its key is absent, so such a value prints visible=false.
         */
        public boolean visible;

        public ValueVisible() {
        }

        public String toString() {
            return "ValueVisible{value='" + this.value + "', visible=" + this.visible + '}';
        }
    }

    public String toString() {
        return "MvpdProviderResponse{requestor=" + this.requestor.toString() + '}';
    }
}
