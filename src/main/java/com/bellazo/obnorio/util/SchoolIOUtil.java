/*
 * Reads the school list from the bundled asset file once and parses it with Gson into a static
 * list. Copies, lookups by id and filters by city are all served from that list. After clearMemory
 * drops it, the next call reads the file again.
 */
package com.bellazo.obnorio.util;

import android.content.Context;

import com.bellazo.obnorio.domain.SchoolDomain;
import com.bellazo.obnorio.exception.NullResultException;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 读取本地的学校列表（assets/schools.json），读过后缓存在内存中
 */
public class SchoolIOUtil {

	private static final String SCHOOL_FILE = "schools.json";

	private static List<SchoolDomain> schools;

	/**
	 * Synchronized together with clearMemory, so two threads cannot both parse the file and a
	 * reset cannot interleave with a load. An IOException becomes an unchecked RuntimeException,
	 * and an error while closing the stream is ignored.
	 */
	private static synchronized List<SchoolDomain> load(Context context) {
		if (schools == null) {
			InputStream in = null;
			try {
				in = context.getAssets().open(SCHOOL_FILE);
				schools = new Gson().fromJson(new InputStreamReader(in, "UTF-8"),
						new TypeToken<List<SchoolDomain>>() {
						}.getType());
			} catch (IOException e) {
				throw new RuntimeException("读取学校列表失败", e);
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
					}
				}
			}
		}
		return schools;
	}

	public static List<SchoolDomain> readAllSchool(Context context) {
		// Returns a new ArrayList, so callers that change the result do not change the cached
		// list.
		return new ArrayList<SchoolDomain>(load(context));
	}

	public static SchoolDomain readSchoolById(Context context, String schoolId)
			throws NullResultException {
		for (SchoolDomain school : load(context)) {
			// The first school whose id equals the argument wins; when none matches,
			// NullResultException is thrown instead of returning null.
			if (school.getSchoolId().equals(schoolId)) {
				return school;
			}
		}
		throw new NullResultException();
	}

	public static List<SchoolDomain> readSchoolByCity(Context context, String city) {
		List<SchoolDomain> result = new ArrayList<SchoolDomain>();
		for (SchoolDomain school : load(context)) {
			// This is an exact, case-sensitive match on getschoolPlace; when no school matches,
			// the result is an empty list.
			if (school.getschoolPlace().equals(city)) {
				result.add(school);
			}
		}
		return result;
	}

	public static synchronized void clearMemory() {
		schools = null;
	}
}
