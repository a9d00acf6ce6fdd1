#!/usr/bin/env python3
"""Puts the AARs that Maven copied on the class paths and builds the app's resources with aapt.

Usage: aars.py <aar dir> <framework-res.apk>

<aar dir>/main holds the app's AARs, <aar dir>/test the test-only ones. Each AAR's classes go into
target/classes (or target/test-classes); the app's res and every AAR's res are linked by Debian's
aapt v1 into target/resources.ap_ (read by Robolectric) and R.java into
target/generated-sources/r. aapt v1 can't read some newer resource forms, so the copies of the
libraries' values are rewritten first.
"""
import glob, os, re, shutil, subprocess, sys, zipfile

AAR_DIR, FRAMEWORK = sys.argv[1], sys.argv[2]
TARGET = os.path.dirname(AAR_DIR)
# Their R classes are committed in src/main/java with the ids the app's code was built against.
COMMITTED_R = {'androidx.cardview', 'androidx.lifecycle.runtime', 'androidx.lifecycle.viewmodel.ktx',
               'androidx.lifecycle.viewmodel.savedstate', 'androidx.navigation.common',
               'androidx.savedstate.ktx'}


def unpack(kind, classes):
    """Extracts each AAR of <kind> and unzips its jars into <classes>; returns the extracted dirs."""
    dirs = []
    for aar in sorted(glob.glob(os.path.join(AAR_DIR, kind, '*.aar'))):
        out = os.path.join(AAR_DIR, 'x', kind, os.path.basename(aar)[:-4])
        shutil.rmtree(out, ignore_errors=True)
        zipfile.ZipFile(aar).extractall(out)
        for jar in [os.path.join(out, 'classes.jar')] + glob.glob(os.path.join(out, 'libs', '*.jar')):
            if os.path.exists(jar):
                zipfile.ZipFile(jar).extractall(classes)
        dirs.append(out)
    return dirs


def rewrite_values(path):
    with open(path, encoding='utf-8') as f:
        text = f.read()
    new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    new = re.sub(r'<declare-styleable.*?</declare-styleable>',
                 lambda m: re.sub(r'<attr ([^>]*?)\s*format="[^"]*"([^>]*name="android:)', r'<attr \1\2',
                                  re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r'\1', m.group(0))),
                 new, flags=re.S)
    new = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item name="\1" type="fraction">\2</item>', new)
    if new != text:
        with open(path, 'w', encoding='utf-8') as f:
            f.write(new)


def main():
    main_dirs = unpack('main', os.path.join(TARGET, 'classes'))
    unpack('test', os.path.join(TARGET, 'test-classes'))

    packages, ids, res_dirs = [], set(), []
    for d in main_dirs:
        res = os.path.join(d, 'res')
        if os.path.isdir(res):
            res_dirs.append(res)
            for values in glob.glob(os.path.join(res, 'values*', '*.xml')):
                rewrite_values(values)
        r_txt = os.path.join(d, 'R.txt')
        if os.path.exists(r_txt) and os.path.getsize(r_txt) > 0:
            with open(r_txt) as f:
                for line in f:
                    parts = line.split()
                    if parts[:2] == ['int', 'id']:
                        ids.add(parts[2])
            with open(os.path.join(d, 'AndroidManifest.xml')) as f:
                package = re.search(r'package="([^"]+)"', f.read()).group(1)
            if package not in COMMITTED_R and package not in packages:
                packages.append(package)

    ids_res = os.path.join(AAR_DIR, 'x', 'ids', 'res')
    os.makedirs(os.path.join(ids_res, 'values'), exist_ok=True)
    with open(os.path.join(ids_res, 'values', 'ids.xml'), 'w') as f:
        f.write('<resources>\n%s</resources>\n'
                % ''.join('    <item type="id" name="%s"/>\n' % i for i in sorted(ids)))

    gen = os.path.join(TARGET, 'generated-sources', 'r')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', 'src/main/AndroidManifest.xml',
           '-S', 'src/main/res', '-S', ids_res]
    for res in res_dirs:
        cmd += ['-S', res]
    cmd += ['-I', FRAMEWORK, '-J', gen, '--extra-packages', ':'.join(packages),
            '-F', os.path.join(TARGET, 'resources.ap_')]
    subprocess.run(cmd, check=True)


main()
