#!/usr/bin/env python3
"""Build step run by Maven (generate-sources): what the Android Gradle plugin would do here.

Unpacks the AARs that Maven copied to target/aar (classes onto the class paths, res for aapt),
links the app's res with every AAR's res through Debian's aapt into target/resources.ap_, writes
the library R classes to target/generated-sources/r, checks that aapt gave every resource the id
that the committed R.java names, and writes Robolectric's test_config.properties.
"""
import glob, os, re, shutil, subprocess, sys, zipfile

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(BASE, 'target')
GEN = os.path.join(TARGET, 'generated-sources', 'r')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
MANIFEST = os.path.join(BASE, 'src', 'main', 'AndroidManifest.xml')
APK = os.path.join(TARGET, 'resources.ap_')


def unpack_classes(aar, out):
    """classes.jar and libs/*.jar of the AAR into out; META-INF/*.kotlin_module is kept."""
    for name in [n for n in aar.namelist() if n == 'classes.jar' or re.match(r'libs/[^/]+\.jar$', n)]:
        with zipfile.ZipFile(aar.open(name)) as jar:
            for entry in jar.namelist():
                if not entry.endswith('/') and entry != 'META-INF/MANIFEST.MF':
                    jar.extract(entry, out)


def unpack_res(aar, out):
    """The AAR's res/, rewritten into the forms aapt 1 accepts."""
    for name in aar.namelist():
        if not name.startswith('res/') or name.endswith('/'):
            continue
        path = os.path.join(out, name)
        os.makedirs(os.path.dirname(path), exist_ok=True)
        data = aar.read(name)
        if name.endswith('.xml'):
            text = data.decode('utf-8')
            text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
            text = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r'\1', text)
            text = re.sub(r'<attr format="[^"]*"\s+(name="android:[^"]+")', r'<attr \1', text)
            if name.split('/')[1].startswith('layout'):
                text = text.replace('"@id/', '"@+id/')
            data = text.encode('utf-8')
        with open(path, 'wb') as f:
            f.write(data)


def r_values(path):
    """{(type, name): value} of an R.java, decimal or hex."""
    values, kind = {}, None
    for line in open(path, encoding='utf-8'):
        m = re.search(r'class (\w+) \{', line)
        if m:
            kind = m.group(1)
        m = re.search(r'static (?:final )?int (\w+) ?= ?(0x[0-9a-fA-F]+|\d+);', line)
        if m and kind:
            values[(kind, m.group(1))] = int(m.group(2), 0)
    return values


def main():
    shutil.rmtree(os.path.join(TARGET, 'aar-res'), ignore_errors=True)
    shutil.rmtree(GEN, ignore_errors=True)
    os.makedirs(GEN)
    res_dirs, packages = [], []
    for scope, classes in (('main', 'classes'), ('test', 'test-classes')):
        for path in sorted(glob.glob(os.path.join(TARGET, 'aar', scope, '*.aar'))):
            with zipfile.ZipFile(path) as aar:
                unpack_classes(aar, os.path.join(TARGET, classes))
                if scope != 'main':
                    continue
                out = os.path.join(TARGET, 'aar-res', os.path.basename(path)[:-4])
                unpack_res(aar, out)
                if os.path.isdir(os.path.join(out, 'res')):
                    res_dirs.append(os.path.join(out, 'res'))
                names = aar.namelist()
                if 'R.txt' in names and aar.read('R.txt').strip():
                    manifest = aar.read('AndroidManifest.xml').decode('utf-8')
                    packages.append(re.search(r'package="([^"]+)"', manifest).group(1))

    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--non-constant-id',
           '-M', MANIFEST, '-S', os.path.join(BASE, 'src', 'main', 'res')]
    for d in res_dirs:
        cmd += ['-S', d]
    cmd += ['-I', FRAMEWORK, '--extra-packages', ':'.join(sorted(set(packages))), '-J', GEN, '-F', APK]
    subprocess.run(cmd, check=True)

    # The committed R.java stays; aapt's copy only proves that res/values/public.xml pins its ids.
    linked = os.path.join(GEN, 'com', 'dortera', 'mail', 'R.java')
    committed = r_values(os.path.join(BASE, 'src', 'main', 'java', 'com', 'dortera', 'mail', 'R.java'))
    given = r_values(linked)
    wrong = [f'{k[0]}.{k[1]}: R.java {v}, aapt {given[k]}' for k, v in committed.items() if k in given and given[k] != v]
    if wrong:
        sys.exit('resource ids differ from R.java:\n' + '\n'.join(wrong))
    os.remove(linked)

    tools = os.path.join(TARGET, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(tools, exist_ok=True)
    with open(os.path.join(tools, 'test_config.properties'), 'w') as f:
        f.write(f'android_merged_manifest={MANIFEST}\nandroid_resource_apk={APK}\n'
                'android_custom_package=com.dortera.mail\n')


if __name__ == '__main__':
    main()
