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

    @NonNull
    public final android.widget.TextView l;

    @NonNull
    public final android.widget.ImageView m;

    @NonNull
    public final android.widget.ImageView n;

    @NonNull
    public final android.widget.LinearLayout o;

    @NonNull
    public final android.widget.LinearLayout p;

    @NonNull
    public final android.view.View q;

    @NonNull
    public final android.widget.ProgressBar r;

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

    @NonNull
    public final android.view.View T;

    @NonNull
    public final android.view.View U;

    @NonNull
    public final android.widget.TextView V;

    @NonNull
    public final android.widget.LinearLayout chatRootLayout;

    @NonNull
    public final android.widget.LinearLayout layoutChatItem;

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
        this.chatRootLayout = o;
        this.layoutChatItem = o;
    }
}
