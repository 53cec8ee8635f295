/*
 * Builds the list of choices for a player picker. Scan clears the shared list, optionally fills it
 * with installed packages sorted by label, then pins a few fixed entries at the front. The helpers
 * all write into the same list, so the order of the calls inside Scan decides the final order.
 */
package com.pellavio.volbtntrackctrl;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ScanApps {
	private ArrayList<AppInfo> list;
	private Context ctx;

	ScanApps(Context c) {
		this.ctx = c;
		this.list = new ArrayList<AppInfo>();
	}

	// Puts the two built-in entries at the top of the list.
	private void addDef() {
		AppInfo appinfo = new AppInfo();
		appinfo.Class = "media_button_emulation";
		appinfo.Name = ctx.getString(R.string.media_button);
		// Both entries go in at index 0, so the stock-commands entry added second ends up first
		// and media-button emulation second, ahead of everything else.
		list.add(0, appinfo);
		AppInfo appinfo1 = new AppInfo();
		appinfo1.Class = "standart_media_cmds";
		appinfo1.Name = ctx.getString(R.string.stockcmd);
		list.add(0, appinfo1);
	}

	private void addAmp(String nam) {
		AppInfo appinfo = new AppInfo();
		appinfo.Class = "com.maxmpz.audioplayer";
		appinfo.Name = nam;
		list.add(0, appinfo);
	}

	private void addMsc(String nam, int n) {
		AppInfo appinfo = new AppInfo();
		appinfo.Class = "com.android.music";
		appinfo.Name = nam;
		list.add(n, appinfo);
	}

	private void add(int Type, String Name, String Class, String Command,
			String Next, String Prev) {
		AppInfo appinfo = new AppInfo();
		appinfo.Type = Type;
		appinfo.Name = Name;
		appinfo.Class = Class;
		appinfo.Command = Command;
			appinfo.Next = Next;
			appinfo.Prev = Prev;
        list.add(appinfo);
	}

	private void add(int Type, String Name, String Class, String Command,
					 int iNext, int iPrev) {
		AppInfo appinfo = new AppInfo();
		appinfo.Type = Type;
		appinfo.Name = Name;
		appinfo.Class = Class;
		appinfo.Command = Command;
		appinfo.iNext = iNext;
		appinfo.iPrev = iPrev;
		appinfo.isAmp = true;
		list.add(appinfo);
	}

	/**
	 * When all is false, no package is read into the list and amp stays false, so the result holds
	 * just the two built-in entries.
	 */
	public ArrayList<AppInfo> Scan(boolean all) {
		list.clear();
		boolean amp = false;
		String ampn = null;
		List<PackageInfo> packages = ctx.getPackageManager()
				.getInstalledPackages(0);
		if (all) {
			for (int i = 0; i < packages.size(); i++) {
				PackageInfo pack = packages.get(i);
				// Packages without a versionName are skipped, as are labels containing "adobe" in
				// any case and packages whose name has the player package plus a dot in it.
				if (pack.versionName != null) {
					String Name = pack.applicationInfo.loadLabel(
							ctx.getPackageManager()).toString();
					String Class = pack.packageName;
					if (!Class.contains("com.maxmpz.audioplayer.")) {
						if (!Name.toLowerCase().contains("adobe")) {
							// The exact player package is held back here instead of being sorted,
							// and is inserted at the top after sorting. After addDef it sits
							// third.
							if (Class.equals("com.maxmpz.audioplayer")) {
								amp = true;
								ampn = Name;
							} else {
								add(0, Name, Class, null, null, null);
							}
						}
					}
				}

			}
			// Sorting happens before addAmp and addDef, so the pinned entries are not moved by the
			// sort.
			Collections.sort(list, new appCompare());
		}
		if (amp) {
			addAmp(ampn);
		}

		addDef();

		return list;
	}

    /**
     * Returns true when p equals any entry of Vars.APP_FILTR, ignoring case.
     */
    private boolean isP(String p) {
		for (int i = 0; i < Vars.APP_FILTR.length; i++) {
			if (p.toLowerCase().equals(Vars.APP_FILTR[i].toLowerCase())) {
				return true;
			}
		}
		return false;
	}

	private class appCompare implements Comparator {

		@Override
		public int compare(Object osp1, Object osp2) {
			int r = 0;
			AppInfo sp1 = (AppInfo) osp1;
			AppInfo sp2 = (AppInfo) osp2;
			if (!sp1.Name.equals(sp2.Name)) {
				ArrayList<String> tmp = new ArrayList<String>();
				tmp.add(sp1.Name);
				tmp.add(sp2.Name);
				Collections.sort(tmp);
				if (tmp.get(0).equals(sp1.Name)) {
					r = -1;
				} else {
					r = 1;
				}
			}
			return r;
		}
	}
}
