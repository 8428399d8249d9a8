/*
 * Abstract binding for a chat message row that receives forty-eight views from its subclass and
 * stores each under a one-letter field. The constructor then points a second set of fields at many
 * of the same objects under descriptive names, so two names reach one view, and it fills five more
 * fields by looking up their ids in the root. The aliases are plain references, so moving an alias
 * to another argument changes the view for every reader of that name.
 */
package com.alsania.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Base of the chat message row binding: its views in the order of the binding constructor, under the short names the message adapter reads; the root and the other-side content views also under the names the new chat adapter reads.
 */
public abstract class ChatMessageBinding extends ViewDataBinding {
    @NonNull
    public final com.alsania.view.BubbleArrowView a;

    @NonNull
    public final com.alsania.view.BubbleArrowView b;

    /**
     * c, d and e become ivChatMeAvatar, ivChatMeBitmap and ivChatMeGift; f, g and h become the
     * matching ivChatYou fields.
     */
    @NonNull
    public final android.widget.ImageView c;

    @NonNull
    public final android.widget.ImageView d;

    @NonNull
    public final android.widget.ImageView e;

    @NonNull
    public final android.widget.ImageView f;

    @NonNull
    public final android.widget.ImageView g;

    @NonNull
    public final android.widget.ImageView h;

    @NonNull
    public final android.widget.ImageView i;

    @NonNull
    public final android.widget.ImageView j;

    @NonNull
    public final android.widget.ImageView k;

    /**
     * l and m are aliased as tvChatYouArmyName and ivChatYouArmyLevel.
     */
    @NonNull
    public final android.widget.TextView l;

    @NonNull
    public final android.widget.ImageView m;

    @NonNull
    public final android.widget.ImageView n;

    /**
     * o is aliased twice, as chatRootLayout and layoutChatItem, so three fields hold the same
     * LinearLayout.
     */
    @NonNull
    public final android.widget.LinearLayout o;

    @NonNull
    public final android.widget.LinearLayout p;

    @NonNull
    public final android.view.View q;

    /**
     * r is also progressBarMessageStateSending, and V below is viewMessageStateFailed.
     */
    @NonNull
    public final android.widget.ProgressBar r;

    /**
     * s to y map in order to layoutChatMe, layoutChatMeText, layoutChatMeGift, layoutChatSystem,
     * layoutChatYou, layoutChatYouText and layoutChatYouGift.
     */
    @NonNull
    public final android.widget.RelativeLayout s;

    @NonNull
    public final android.widget.RelativeLayout t;

    @NonNull
    public final android.widget.RelativeLayout u;

    @NonNull
    public final android.widget.RelativeLayout v;

    @NonNull
    public final android.widget.RelativeLayout w;

    @NonNull
    public final android.widget.RelativeLayout x;

    @NonNull
    public final android.widget.RelativeLayout y;

    @NonNull
    public final android.widget.LinearLayout z;

    @NonNull
    public final com.android.library.YLCircleImageView A;

    @NonNull
    public final com.noober.background.view.BLLinearLayout B;

    @NonNull
    public final android.view.View C;

    @NonNull
    public final android.widget.RelativeLayout D;

    @NonNull
    public final android.widget.TextView E;

    @NonNull
    public final android.widget.TextView F;

    @NonNull
    public final android.widget.LinearLayout G;

    @NonNull
    public final android.widget.TextView H;

    @NonNull
    public final android.widget.TextView I;

    @NonNull
    public final android.widget.TextView J;

    @NonNull
    public final android.widget.TextView K;

    @NonNull
    public final android.widget.TextView L;

    @NonNull
    public final android.widget.ImageView M;

    /**
     * N to S map to the other side's gift name and count, then the sending side's gift name and
     * count, then tvChatSystemContent and tvChatYouName.
     */
    @NonNull
    public final android.widget.TextView N;

    @NonNull
    public final android.widget.TextView O;

    @NonNull
    public final android.widget.TextView P;

    @NonNull
    public final android.widget.TextView Q;

    @NonNull
    public final android.widget.TextView R;

    @NonNull
    public final android.widget.TextView S;

    /**
     * T and U are plain Views aliased as vChatMeVideo and vChatYouVideo.
     */
    @NonNull
    public final android.view.View T;

    @NonNull
    public final android.view.View U;

    @NonNull
    public final android.widget.TextView V;

    /**
     * Not a constructor argument of its own: both this field and layoutChatItem are set from o.
     */
    @NonNull
    public final android.widget.LinearLayout chatRootLayout;

    @NonNull
    public final android.widget.LinearLayout layoutChatItem;

    // The same views under the names the new chat adapter reads; the last five are views of the
    // newer row that the message adapter does not use.
    public final android.widget.ImageView ivChatMeAvatar;
    public final android.widget.ImageView ivChatMeBitmap;
    public final android.widget.ImageView ivChatMeGift;
    public final android.widget.ImageView ivChatYouAvatar;
    public final android.widget.ImageView ivChatYouBitmap;
    public final android.widget.ImageView ivChatYouGift;
    public final android.widget.TextView tvChatYouArmyName;
    public final android.widget.ImageView ivChatYouArmyLevel;
    public final android.widget.ProgressBar progressBarMessageStateSending;
    public final android.widget.RelativeLayout layoutChatMe;
    public final android.widget.RelativeLayout layoutChatMeText;
    public final android.widget.RelativeLayout layoutChatMeGift;
    public final android.widget.RelativeLayout layoutChatSystem;
    public final android.widget.RelativeLayout layoutChatYou;
    public final android.widget.RelativeLayout layoutChatYouText;
    public final android.widget.RelativeLayout layoutChatYouGift;
    public final android.widget.TextView tvChatMeContent;
    public final android.widget.TextView tvChatTime;
    public final android.widget.TextView tvChatTip;
    public final android.widget.TextView tvChatYouContent;
    public final android.widget.TextView tvChatYouGiftName;
    public final android.widget.TextView tvChatYouGiftCount;
    public final android.widget.TextView tvChatMeGiftName;
    public final android.widget.TextView tvChatMeGiftCount;
    public final android.widget.TextView tvChatSystemContent;
    public final android.widget.TextView tvChatYouName;
    public final android.view.View vChatMeVideo;
    public final android.view.View vChatYouVideo;
    public final android.widget.TextView viewMessageStateFailed;
    public final android.view.View layoutChatYouBody;
    public final android.view.View layoutChatYouExtra;
    public final android.view.View layoutChatYouCustom;
    public final android.view.View layoutChatMeExtra;
    public final android.widget.TextView tvChatMeImageText;

    /**
     * The argument order fixes the letter names, and the aliases below depend on that order too,
     * so inserting a parameter shifts both sets of fields.
     */
    protected ChatMessageBinding(Object _bindingComponent, View _root, int _localFieldCount,
            com.alsania.view.BubbleArrowView a, com.alsania.view.BubbleArrowView b, android.widget.ImageView c, android.widget.ImageView d, android.widget.ImageView e, android.widget.ImageView f, android.widget.ImageView g, android.widget.ImageView h, android.widget.ImageView i, android.widget.ImageView j, android.widget.ImageView k, android.widget.TextView l, android.widget.ImageView m, android.widget.ImageView n, android.widget.LinearLayout o, android.widget.LinearLayout p, android.view.View q, android.widget.ProgressBar r, android.widget.RelativeLayout s, android.widget.RelativeLayout t, android.widget.RelativeLayout u, android.widget.RelativeLayout v, android.widget.RelativeLayout w, android.widget.RelativeLayout x, android.widget.RelativeLayout y, android.widget.LinearLayout z, com.android.library.YLCircleImageView A, com.noober.background.view.BLLinearLayout B, android.view.View C, android.widget.RelativeLayout D, android.widget.TextView E, android.widget.TextView F, android.widget.LinearLayout G, android.widget.TextView H, android.widget.TextView I, android.widget.TextView J, android.widget.TextView K, android.widget.TextView L, android.widget.ImageView M, android.widget.TextView N, android.widget.TextView O, android.widget.TextView P, android.widget.TextView Q, android.widget.TextView R, android.widget.TextView S, android.view.View T, android.view.View U, android.widget.TextView V) {
        super(_bindingComponent, _root, _localFieldCount);
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.h = h;
        this.i = i;
        this.j = j;
        this.k = k;
        this.l = l;
        this.m = m;
        this.n = n;
        this.o = o;
        this.p = p;
        this.q = q;
        this.r = r;
        this.s = s;
        this.t = t;
        this.u = u;
        this.v = v;
        this.w = w;
        this.x = x;
        this.y = y;
        this.z = z;
        this.A = A;
        this.B = B;
        this.C = C;
        this.D = D;
        this.E = E;
        this.F = F;
        this.G = G;
        this.H = H;
        this.I = I;
        this.J = J;
        this.K = K;
        this.L = L;
        this.M = M;
        this.N = N;
        this.O = O;
        this.P = P;
        this.Q = Q;
        this.R = R;
        this.S = S;
        this.T = T;
        this.U = U;
        this.V = V;
        // The aliases are assigned after the letter fields and only copy references, so hiding or
        // showing a view through either name changes the same view.
        this.chatRootLayout = o;
        this.layoutChatItem = o;
        this.ivChatMeAvatar = c;
        this.ivChatMeBitmap = d;
        this.ivChatMeGift = e;
        this.ivChatYouAvatar = f;
        this.ivChatYouBitmap = g;
        this.ivChatYouGift = h;
        this.tvChatYouArmyName = l;
        this.ivChatYouArmyLevel = m;
        this.progressBarMessageStateSending = r;
        this.layoutChatMe = s;
        this.layoutChatMeText = t;
        this.layoutChatMeGift = u;
        this.layoutChatSystem = v;
        this.layoutChatYou = w;
        this.layoutChatYouText = x;
        this.layoutChatYouGift = y;
        this.tvChatMeContent = H;
        this.tvChatTime = J;
        this.tvChatTip = K;
        this.tvChatYouContent = L;
        this.tvChatYouGiftName = N;
        this.tvChatYouGiftCount = O;
        this.tvChatMeGiftName = P;
        this.tvChatMeGiftCount = Q;
        this.tvChatSystemContent = R;
        this.tvChatYouName = S;
        this.vChatMeVideo = T;
        this.vChatYouVideo = U;
        this.viewMessageStateFailed = V;
        // These lookups start from _root and do not depend on the argument order, unlike the
        // aliases above.
        this.layoutChatYouBody = _root.findViewById(com.alsania.ui.R.id.layout_chat_you_body);
        this.layoutChatYouExtra = _root.findViewById(com.alsania.ui.R.id.layout_chat_you_extra);
        this.layoutChatYouCustom = _root.findViewById(com.alsania.ui.R.id.layout_chat_you_custom);
        this.layoutChatMeExtra = _root.findViewById(com.alsania.ui.R.id.layout_chat_me_extra);
        this.tvChatMeImageText = _root.findViewById(com.alsania.ui.R.id.tv_chat_me_image_text);
    }
}
