/*
 * Keeps one shared cache of decoded bitmaps, keyed by resource id or by file path, and holds each
 * bitmap only through a soft reference so the garbage collector can reclaim it when memory runs
 * low. Both getBitmap overloads return the cached bitmap while its reference is still set, and
 * otherwise decode a scaled copy with CompressPicture and store that copy. Cleared references land
 * on the shared queue, and cleanCache drains them before each insert.
 */
package cw.cex.ui.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.Hashtable;

public class BitmapCache
{

	private static BitmapCache cache;

	private Hashtable<Integer, MySoftRef> hashRefs;
	private Hashtable<String, MySoftRef> hashRefsStr;
	private ReferenceQueue<Bitmap> q;

	/**
	 * Each reference stores the key it was filed under, so a reference polled from the queue can
	 * be removed from its table; each constructor sets only one of the two keys.
	 */
	private class MySoftRef extends SoftReference<Bitmap>
	{
		private Integer _key = 0;
		private String path = "";

		public MySoftRef(Bitmap bmp, ReferenceQueue<Bitmap> q, int key)
		{
			super(bmp, q);
			_key = key;
		}

		public MySoftRef(Bitmap bmp, ReferenceQueue<Bitmap> q, String key)
		{
			super(bmp, q);
			path = key;
		}
	}

	private BitmapCache()
	{
		// clearCache runs before the tables and the queue exist, so the null checks in it and in
		// cleanCache return without doing any work.
		clearCache();
		hashRefs = new Hashtable<Integer, MySoftRef>();
		hashRefsStr = new Hashtable<String, MySoftRef>();
		q = new ReferenceQueue<Bitmap>();
	}

	public static BitmapCache getInstance()
	{
		if (cache == null)
		{
			cache = new BitmapCache();
		}

		return cache;
	}

	private void addCacheBitmap(Bitmap bmp, Integer key)
	{
		cleanCache();
		MySoftRef ref = new MySoftRef(bmp, q, key.intValue());

		hashRefs.put(key, ref);
	}

	private void addCacheBitmap(Bitmap bmp, String key)
	{
		cleanCache();
		MySoftRef ref = new MySoftRef(bmp, q, key);

		hashRefsStr.put(key, ref);
	}

	public Bitmap getBitmap(String path, int width, int hight)
	{
		Bitmap bmp = null;

		if (hashRefsStr.containsKey(path))
		{
			MySoftRef ref = hashRefsStr.get(path);
			bmp = ref.get();
		}

		if (bmp == null)
		{
			bmp = CompressPicture.getBitmap(path, width, hight);
			addCacheBitmap(bmp, path);
		}
		return bmp;
	}

	public Bitmap getBitmap(int resId, Context context, int width, int hight)
	{
		Bitmap bmp = null;

		if (hashRefs.containsKey(resId))
		{
			MySoftRef ref = hashRefs.get(resId);
			bmp = ref.get();
		}

		if (bmp == null)
		{
			bmp = CompressPicture.getBitmap(context.getResources(), resId, width, hight);
			addCacheBitmap(bmp, Integer.valueOf(resId));
		}
		return bmp;
	}

	/**
	 * 清除缓存中已经被回收的那些bitmap
	 */
	private void cleanCache()
	{
		if (q == null)
		{
			return;
		}
		MySoftRef ref = null;
		// poll does not block, so the loop ends as soon as no cleared reference is waiting.
		while ((ref = (MySoftRef) q.poll()) != null)
		{
			Bitmap bmp = ref.get();
			if (bmp != null && !bmp.isRecycled())
			{
				bmp.recycle();
			}
			if (hashRefs != null)
			{
				hashRefs.remove(ref._key);
			}
			if (hashRefsStr != null)
			{
				hashRefsStr.remove(ref.path);
			}
		}
	}

	/**
	 * 清除缓存中的所有内容
	 */
	public void clearCache()
	{
		cleanCache();
		if (hashRefs != null)
		{
			hashRefs.clear();
		}
		if (hashRefsStr != null)
		{
			hashRefsStr.clear();
		}
		System.gc();
		System.runFinalization();

	}
}
