#!/usr/bin/env python3
"""Rewrite AAR resources (built for aapt2) in place into what aapt v1 (Android 10,
framework-res API 29) accepts.  usage: fixres.py FRAMEWORK_APK RESDIR...
1. <id name="x"/> (aapt2 only)            -> <item type="id" name="x"/>
2. declare-styleable: drop repeated <attr>; drop format= on android:* attrs
   (aapt2 ignores it, aapt v1 reads it as a redefinition)
3. '@id/x' in layouts etc. -> '@+id/x' (aapt v1 wants '@+id' on first use in a file)
4. framework attrs newer than the framework apk (android:lStar, API 31):
   in a declare-styleable, <attr name="android:X"/> -> a local attr 'android_X', so
   the R field is still named <Styleable>_android_X (the AAR classes read it) but no
   XML ever sets it; android:X="..." attributes in XML files are dropped.
5. <macro name="m">v</macro> (aapt2 only, material >= 1.7): '@macro/m' -> v everywhere
6. <dimen name="d">30%</dimen> (fraction in a dimen, aapt2 only)
   -> <item name="d" type="dimen" format="fraction">30%</item>
7. resource folders for API > 29 (values-v31, color-v31, ...) are deleted: they name
   framework resources aapt v1 cannot see (@android:color/system_neutral1_600, ...)
"""
import re, sys, os, subprocess

FW = sys.argv[1]
dump = subprocess.run(['aapt', 'dump', 'resources', FW], capture_output=True, text=True).stdout
FW_ATTRS = set(re.findall(r'spec resource 0x[0-9a-f]+ android:attr/(\w+)', dump))
if len(FW_ATTRS) < 1000:
    sys.exit('fixres.py: could not list the attrs of ' + FW)

ID_TAG = re.compile(r'<id\s+name="([^"]+)"\s*/>|<id\s+name="([^"]+)"\s*>\s*</id>')
STYLEABLE = re.compile(r'(<declare-styleable\b[^>]*>)(.*?)(</declare-styleable>)', re.S)
ATTR = re.compile(r'<attr\b[^>]*?\bname="([^"]+)"[^>]*?(?:/>|>.*?</attr>)', re.S)
FORMAT = re.compile(r'(<attr\b[^>]*?)\s+format="[^"]*"([^>]*>)')
ANY_FORMAT = 'reference|string|integer|boolean|color|float|dimension|fraction'
missing_seen = set()

def dedupe_styleable(m):
    seen = set()
    def one(a):
        name = a.group(1)
        if name in seen:
            return ''
        seen.add(name)
        if name.startswith('android:'):
            short = name[len('android:'):]
            if short not in FW_ATTRS:
                missing_seen.add(short)
                return '<attr name="android_%s" format="%s"/>' % (short, ANY_FORMAT)
            return FORMAT.sub(r'\1\2', a.group(0))
        return a.group(0)
    return m.group(1) + ATTR.sub(one, m.group(2)) + m.group(3)

def rewrite(path, fn):
    s = open(path, encoding='utf-8').read()
    t = fn(s)
    if t != s:
        open(path, 'w', encoding='utf-8').write(t)

MACRO = re.compile(r'<macro\s+name="([^"]+)"\s*>(.*?)</macro>', re.S)
MACRO_REF = re.compile(r'@macro/(\w+)')
FRACTION_DIMEN = re.compile(r'<dimen\s+name="([^"]+)"\s*>\s*(-?[0-9.]+%p?)\s*</dimen>')
MACROS = {}

def expand_macros(s):
    for _ in range(5):  # macros may name macros
        t = MACRO_REF.sub(lambda m: MACROS[m.group(1)], s)
        if t == s:
            break
        s = t
    return s

def fix_values(s):
    s = MACRO.sub('', s)
    s = expand_macros(s)
    s = FRACTION_DIMEN.sub(r'<item name="\1" type="dimen" format="fraction">\2</item>', s)
    s = ID_TAG.sub(lambda m: '<item type="id" name="%s"/>' % (m.group(1) or m.group(2)), s)
    return STYLEABLE.sub(dedupe_styleable, s)

ANDROID_XML_ATTR = re.compile(r'\s+android:(\w+)="[^"]*"')
def fix_xml(s):
    s = expand_macros(s)
    s = s.replace('"@id/', '"@+id/')
    def drop_new(m):
        if m.group(1) in FW_ATTRS:
            return m.group(0)
        missing_seen.add(m.group(1))
        return ''
    return ANDROID_XML_ATTR.sub(drop_new, s)

FW_API = 29
import shutil
dropped = []
for res in sys.argv[2:]:
    for d in os.listdir(res):
        m = re.search(r'-v(\d+)(?:-|$)', d)
        if m and int(m.group(1)) > FW_API:
            shutil.rmtree(os.path.join(res, d))
            dropped.append(d)
if dropped:
    print('fixres.py: dropped %d resource folders for API > %d: %s' % (len(dropped), FW_API, ' '.join(sorted(set(dropped)))))

for res in sys.argv[2:]:  # collect the macros first
    for d in os.listdir(res):
        if d == 'values' or d.startswith('values-'):
            for f in os.listdir(os.path.join(res, d)):
                if f.endswith('.xml'):
                    for name, value in MACRO.findall(open(os.path.join(res, d, f), encoding='utf-8').read()):
                        MACROS[name] = value.strip()

for res in sys.argv[2:]:
    for d in sorted(os.listdir(res)):
        for f in sorted(os.listdir(os.path.join(res, d))):
            if f.endswith('.xml'):
                p = os.path.join(res, d, f)
                rewrite(p, fix_values if d == 'values' or d.startswith('values-') else fix_xml)
if missing_seen:
    print('fixres.py: framework attrs newer than API 29, shimmed/dropped: ' + ' '.join(sorted(missing_seen)))
