package cn.jpush.android.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.telephony.CellLocation;
import android.widget.Toast;

import cn.jpush.android.util.aa;

import java.util.Date;

import org.json.JSONArray;

public abstract class d {
	private static final String[] B;
	public static int b;
	public static boolean c;
	static boolean f;
	JSONArray A;
	protected boolean d;
	int g;
	int[] k;
	f l;
	boolean m;
	long o;
	int p;
	boolean r;
	private int t;
	private JSONArray v;
	private boolean wifiWasEnabled;
	private String z;
	private boolean enableWifi = false;
	private boolean q = false;
	private final Date u = new Date();
	boolean x = false;
	private boolean started = false;
	final BroadcastReceiver n = new e(this, (byte) 0);
	Context j;
	b h;
	j s;
	private g i;
	public String a_3;

	// Decodes the obfuscated string table and sets the static defaults.
	static {
		String[] strings = new String[7];
		int index = 0;
		String encoded = "";
		int step = -1;
		outer: while (true) {
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos = 0;
			int state;
			if (length <= 1) {
				state = 0;
			} else {
				state = 1;
			}
			while (true) {
				if (state == 0) {
					int keyPos = pos;
					char[] buffer = chars;
					while (true) {
						char ch = buffer[pos];
						int key;
						switch (keyPos % 5) {
						case 0:
							key = 69;
							break;

						case 1:
							key = 38;
							break;

						case 2:
							key = 6;
							break;

						case 3:
							key = 16;
							break;

						default:
							key = 98;
							break;
						}
						buffer[pos] = (char) (key ^ ch);
						pos = keyPos + 1;
						if (length != 0) {
							break;
						}
						buffer = chars;
						keyPos = pos;
						pos = length;
					}
					state = 1;
					continue;
				}
				if (length <= pos) {
					String decoded = new String(chars).intern();
					switch (step) {
					case 0:
						strings[index] = decoded;
						index = 2;
						encoded = "";
						step = 1;
						continue outer;
					case 1:
						strings[index] = decoded;
						index = 3;
						encoded = "";
						step = 2;
						continue outer;
					case 2:
						strings[index] = decoded;
						index = 4;
						encoded = "";
						step = 3;
						continue outer;
					case 3:
						strings[index] = decoded;
						index = 5;
						encoded = "";
						step = 4;
						continue outer;
					case 4:
						strings[index] = decoded;
						index = 6;
						encoded = "";
						step = 5;
						continue outer;
					case 5:
						strings[index] = decoded;
						B = strings;
						b = 15000;
						c = true;
						f = false;
						break outer;
					default:
						strings[index] = decoded;
						index = 1;
						encoded = "";
						step = 0;
						continue outer;
					}
				}
				state = 0;
			}
		}
	}

	private d(Context context) {
		j = context.getApplicationContext();
		h = new b(context);
		s = new j(context);
		i = new g(context);
	}

	private d(Context context, String tag) {
		this(context);
		if (tag != null && !"".equals(tag)) {
			this.a_3 = tag;
		} else {
			this.a_3 = B[6];
		}
	}

	private d(Context context, String tag, boolean skip) {
		this(context, tag);
		this.x = skip;
	}

	public d(Context context, String tag, boolean skip, boolean enableWifi) {
		this(context, tag, skip);
		this.enableWifi = enableWifi;
	}

	static int access$3900(d locator, int value) {
		locator.p = 3;
		return 3;
	}

	static void access$4200(d locator, Object message) {
		if (f) {
			message.toString();
			aa.b();
			Toast.makeText(locator.j, String.valueOf(message), Toast.LENGTH_SHORT).show();
		}
	}

	public static boolean a(Context context) {
		return cn.jpush.android.util.a.c(context, B[1]) && cn.jpush.android.util.a.c(context, B[3])
				&& cn.jpush.android.util.a.c(context, B[4]) && cn.jpush.android.util.a.c(context, B[2]);
	}

	static boolean access$4300(d locator, boolean value) {
		locator.m = false;
		return false;
	}

	public final String a() {
		String result = i.d();
		return result == null ? "" : result;
	}

	public final void a(JSONArray array) {
		this.v = array;
	}

	public final JSONArray b() {
		return !cn.jpush.android.util.a.c(j, B[1]) ? null : h.e() ? h.b() : v;
	}

	public final void b(JSONArray array) {
		A = array;
	}

	public final JSONArray c() {
		return A;
	}

	public abstract void d();

	public final void e() {
		if (p == 1) {
			CellLocation.requestLocationUpdate();
			p = 2;
			l.sendEmptyMessage(1);
			if (s.b().isWifiEnabled()) {
				s.b().startScan();
				r = false;
			} else if (!enableWifi) {
				l.sendEmptyMessageDelayed(5, 0L);
			} else {
				o = System.currentTimeMillis();
				if (c && s.b().setWifiEnabled(true)) {
					r = true;
				} else {
					l.sendEmptyMessageDelayed(5, 8000L);
				}
			}
		}
	}

	public final void f() {
		if (!started) {
			started = true;
			enableWifi = false;
			x = false;
			if (cn.jpush.android.util.a.c(j, B[1])) {
				v = h.c();
			} else {
				aa.e();
				v = null;
			}
			if (!cn.jpush.android.util.a.c(j, B[3])) {
				aa.e();
				A = null;
			} else {
				wifiWasEnabled = s.a();
				if (!s.a()) {
					if (!enableWifi) {
						A = null;
					} else if (!cn.jpush.android.util.a.c(j, B[4])) {
						aa.e();
						A = null;
					} else if (!x) {
						j.registerReceiver(n, new IntentFilter(B[0]));
						j.registerReceiver(n, new IntentFilter(B[5]));
						s.b().setWifiEnabled(true);
						q = true;
					}
				} else {
					A = s.c();
				}
			}
			if (!cn.jpush.android.util.a.c(j, B[2])) {
				aa.e();
				z = "";
			} else if (i.a()) {
				i.b();
				if ("" != i.d() && i.d() != null && System.currentTimeMillis() - i.e() < 30000L) {
					t = 0;
					z = i.d();
				}
			} else {
				z = "";
			}
			if (!q && !x) {
				d();
			}
		}
	}

	public final void g() {
		started = false;
		if (cn.jpush.android.util.a.c(j, B[2]) && i.a()) {
			i.c();
		}
		if (!wifiWasEnabled && cn.jpush.android.util.a.c(j, B[4])) {
			s.b().setWifiEnabled(false);
		}
		if (p > 0 && a(j)) {
			j.unregisterReceiver(n);
			l = null;
			p = 0;
			if (!wifiWasEnabled) {
				d = false;
				s.b().setWifiEnabled(false);
			}
		}
	}
}
