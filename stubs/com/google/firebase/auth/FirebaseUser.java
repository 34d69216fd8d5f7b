// Stand-in for Firebase Auth's FirebaseUser: the signed-in user, with a Firebase uid fixed for each
// provider account and that provider's identity as its provider data.
package com.google.firebase.auth;

import android.net.Uri;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class FirebaseUser implements UserInfo {
    private final String uid;
    private final String displayName;
    private final Uri photoUrl;
    private final List<UserInfo> providerData;

    FirebaseUser(final AuthCredential credential) {
        this.uid = UUID.nameUUIDFromBytes((credential.providerId + "/" + credential.providerUid).getBytes()).toString().replace("-", "");
        this.displayName = credential.displayName;
        this.photoUrl = credential.photoUrl;
        // Holds only the provider's entry, while the real getProviderData also lists a "firebase"
        // entry for the user itself.
        this.providerData = Collections.<UserInfo>singletonList(new UserInfo() {
            @Override
            public String getProviderId() {
                return credential.providerId;
            }

            @Override
            public String getUid() {
                return credential.providerUid;
            }
        });
    }

    @Override
    public String getProviderId() {
        return "firebase";
    }

    @Override
    public String getUid() {
        return uid;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }

    public List<? extends UserInfo> getProviderData() {
        return providerData;
    }

    public List<String> getProviders() {
        return Collections.singletonList(providerData.get(0).getProviderId());
    }
}
