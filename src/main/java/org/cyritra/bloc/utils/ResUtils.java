/*
 * Translates resource ids compiled into the library's R class into the ids of the running package,
 * looked up by name. On first use it reflects over the nested R classes and records each int
 * field's value with its field name and the class's simple name as the type. getId finds that name
 * and type and resolves them through Resources.getIdentifier, caching results by package, type and
 * name. Ids not in the table are returned unchanged.
 */
package org.cyritra.bloc.utils;

import android.content.Context;
import android.content.res.Resources;

import java.lang.reflect.Field;
import java.util.HashMap;

import org.cyritra.bloc.R;

/**
 * 资源ID处理
 */

public class ResUtils {
    private static ResUtils instance;
    /**
     * Static, so it is shared by every caller of id(context, name, tag, package). The key is
     * "package_type_name", for example "pkg_layout_main".
     */
    private static HashMap<String, Integer> idTypeCache = new HashMap();
    private HashMap<Integer, JResNode> map = new HashMap();
    private HashMap<Integer, Integer> idCache = new HashMap();
    private Context mContext;
    private String mPackageName;

    protected ResUtils(Context context, Class rClass, Class... anotherClass) {
        this.mContext = context;
        this.mPackageName = context.getPackageName();
        // Classes named both here and among R's nested classes are scanned twice. The second put
        // for the same value stores an equal node.
        if (anotherClass != null) {
            this.genFields(anotherClass);
        }

        this.genFields(rClass.getClasses());
    }

    public static ResUtils getInstance(Context context) {
        synchronized(ResUtils.class) {
            if (instance == null) {
                // Built once from the application context, so the instance keeps no activity
                // alive.
                instance = new ResUtils(context.getApplicationContext(), R.class, new Class[]{R.id.class, R.string.class, R.drawable.class, R.layout.class, R.color.class, R.style.class, R.attr.class, R.styleable.class, R.dimen.class});
            }

            return instance;
        }
    }

    public static int[] ids(Context context, int[] resIds) {
        int[] ids = new int[resIds.length];

        for(int i = 0; i < resIds.length; ++i) {
            ids[i] = id(context, resIds[i]);
        }

        return ids;
    }

    public static int id(Context context, int resId) {
        return getInstance(context).getId(resId);
    }

    public static int id(Context context, String name, String tag) {
        return id(context, name, tag, context.getPackageName());
    }

    public static int id(Context context, String name, String tag, String packageName) {
        Resources resources = context.getResources();

        String key = packageName + "_" + tag + "_" + name;
        Integer cache = idTypeCache.get(key);
        if (cache != null) {
            return cache.intValue();
        }

        int newId = resources.getIdentifier(name, tag, packageName);
        // getIdentifier returns 0 when no resource matches the name and type, and that case throws
        // instead of caching 0.
        if (newId == 0) {
            throw new RuntimeException("获取资源ID失败:(packageName=" + packageName + " type=" + tag + " name=" + name);
        }

        idTypeCache.put(key, newId);
        return newId;
    }

    private void genFields(Class... classes) {
        for (Class cls : classes) {
            String simpleName = cls.getSimpleName();
            // Nested class names such as "layout" are used unchanged. Only a name that contains
            // "R$" loses its first two characters.
            if (simpleName.contains("R$")) {
                simpleName = simpleName.substring(2);
            }

            for (Field field : cls.getDeclaredFields()) {
                // Only plain int fields are recorded. int[] fields, such as styleable arrays, are
                // skipped.
                if (field.getType() == Integer.TYPE) {
                    field.setAccessible(true);

                    try {
                        // The fields are static, so the object passed to get is ignored.
                        Integer value = (Integer)field.get(cls);
                        ResUtils.JResNode node = new ResUtils.JResNode(simpleName, value.intValue(), field.getName());
                        this.map.put(value, node);
                    } catch (IllegalAccessException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }

    }

    /**
     * Example: a field main in R.layout gives the node name "main" with type "layout", which is
     * resolved in mPackageName. An id missing from the table comes back as it was passed.
     */
    public synchronized int getId(int resId) {
        Integer cachedId = this.idCache.get(resId);
        if (cachedId == null) {
            ResUtils.JResNode node = this.map.get(resId);
            if (node != null) {
                return id(this.mContext, node.name, node.tag, this.mPackageName);
            }
            return resId;
        }

        return cachedId.intValue();
    }

    /**
     * Holds the field's type name, its field name and its original compiled value. The map is
     * keyed by that value.
     */
    static final class JResNode {
        String name;
        String tag;
        int oriId;

        private JResNode(String tag, int id, String name) {
            this.tag = tag;
            this.oriId = id;
            this.name = name;
        }
    }
}
